/*
 * Shows every audio-visual request in a JavaFX table with text and Boolean columns. It lets a user
 * pick an approver and an assignee for each request from the employees in the Audio-Visual
 * Services group. initialize calls loadAudioVisualRequestList, which reads all requests through
 * AudioVisualService's static methods and binds each column to a getter. It also installs
 * combo-box editors whose commits update the row and save its assignee and approver straight away.
 * approve checks the selected row, saves the pair again and reloads the table.
 */
package edu.wpi.TeamM.controller.approverequest;

import edu.wpi.TeamM.database.services.AudioVisualService;
import edu.wpi.TeamM.database.userdata.User;

import java.util.Collection;
import java.util.HashMap;

import javafx.beans.Observable;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.ComboBoxTableCell;
import javafx.util.StringConverter;

public class AudioVisualApprovalWindowController {

  /**
   * Renders a User as its username. Converting text back to a User always gives null, so this
   * converter can display values but cannot parse them.
   */
  private final StringConverter<User> userConverter =
      new StringConverter<User>() {
        @Override
        public String toString(User userID) {
          return userID.getUsername();
        }

        @Override
        public User fromString(String string) {
          return null;
        }
      };

  @FXML private TableColumn<AudioVisualService, String> requestID;
  @FXML private TableColumn<AudioVisualService, String> approvedBy;
  @FXML private TableColumn<AudioVisualService, String> assignee;
  @FXML private TableColumn<AudioVisualService, String> locationID;
  @FXML private TableColumn<AudioVisualService, String> status;
  @FXML private TableColumn<AudioVisualService, String> time;
  @FXML private TableColumn<AudioVisualService, String> deviceType;
  @FXML private TableColumn<AudioVisualService, String> eventTime;
  @FXML private TableColumn<AudioVisualService, String> requestType;
  /**
   * No cell factory is set for the five Boolean columns, so they are read-only and show each flag
   * with the default cell rendering.
   */
  @FXML private TableColumn<AudioVisualService, Boolean> recording;
  @FXML private TableColumn<AudioVisualService, Boolean> setup;
  @FXML private TableColumn<AudioVisualService, Boolean> conferencing;
  @FXML private TableColumn<AudioVisualService, Boolean> streaming;
  @FXML private TableColumn<AudioVisualService, Boolean> tech;
  @FXML private TableView<AudioVisualService> avTable;

  @FXML
  private void initialize() {
    loadAudioVisualRequestList();
  }

  /**
   * Each call builds a new list from a fresh fetch and resets the factories, handlers and width
   * bindings, so reloading after an approval replaces them rather than stacking them.
   */
  private void loadAudioVisualRequestList() {

    avTable.setEditable(true);
    avTable.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
    HashMap<String, AudioVisualService> services = AudioVisualService.getAllAudioVisualService();
    // Rows follow the HashMap's iteration order, not request ID order.
    Collection<AudioVisualService> serviceList = services.values();
    // The extractor calls getEventTime().toString() on each row as it is added, so every request
    // needs a non-null event time.
    ObservableList<AudioVisualService> serviceData =
        FXCollections.observableArrayList(
            param ->
                new Observable[] {
                  new SimpleStringProperty(param.getRequestID()),
                  new SimpleStringProperty(param.getApprovedBy()),
                  new SimpleStringProperty(param.getAssignee()),
                  new SimpleStringProperty(param.getLocationID()),
                  new SimpleStringProperty(param.getStatus()),
                  new SimpleStringProperty(param.getTimestampString()),
                  new SimpleStringProperty(param.getDeviceType()),
                  new SimpleStringProperty(param.getEventTime().toString()),
                  new SimpleStringProperty(param.getRequestType()),
                  new SimpleBooleanProperty(param.isRecording()),
                  new SimpleBooleanProperty(param.isSetup()),
                  new SimpleBooleanProperty(param.isConferencing()),
                  new SimpleBooleanProperty(param.isStreaming()),
                  new SimpleBooleanProperty(param.isTech())
                });

    requestID.setCellValueFactory(
        service -> new SimpleStringProperty(service.getValue().getRequestID()));
    approvedBy.setCellValueFactory(
        service -> new SimpleStringProperty(service.getValue().getApprovedBy()));
    assignee.setCellValueFactory(
        service -> new SimpleStringProperty(service.getValue().getAssignee()));
    locationID.setCellValueFactory(
        service -> new SimpleStringProperty(service.getValue().getLocationID()));
    status.setCellValueFactory(
        service -> new SimpleStringProperty(service.getValue().getStatus()));
    time.setCellValueFactory(
        service -> new SimpleStringProperty(service.getValue().getTimestampString()));
    deviceType.setCellValueFactory(
        service -> new SimpleStringProperty(service.getValue().getDeviceType()));
    eventTime.setCellValueFactory(
        service -> new SimpleStringProperty(service.getValue().getEventTime().toString()));
    requestType.setCellValueFactory(
        service -> new SimpleStringProperty(service.getValue().getRequestType()));

    recording.setCellValueFactory(
        service -> new SimpleBooleanProperty(service.getValue().isRecording()));
    setup.setCellValueFactory(
        service -> new SimpleBooleanProperty(service.getValue().isSetup()));
    conferencing.setCellValueFactory(
        service -> new SimpleBooleanProperty(service.getValue().isConferencing()));
    streaming.setCellValueFactory(
        service -> new SimpleBooleanProperty(service.getValue().isStreaming()));
    tech.setCellValueFactory(
        service -> new SimpleBooleanProperty(service.getValue().isTech()));


    // The editors offer user IDs, not usernames, from the Audio-Visual Services group. The same
    // list backs both the approver and the assignee column, so one employee can fill both roles.
    Collection<User> employees =
        User.getAllUsersAsGroup("Audio-Visual Services").values();
    ObservableList<String> items = FXCollections.observableArrayList();
    for (User user : employees) {
      items.add(user.getID());
    }
    // The combo cells commit the chosen ID string, which the handlers below save unchanged.
    approvedBy.setCellFactory(ComboBoxTableCell.forTableColumn(items));
    assignee.setCellFactory(ComboBoxTableCell.forTableColumn(items));
    // Each commit updates the row object first and then saves the request with the argument order
    // ID, assignee, approver. A request ID that is not numeric makes parseInt throw.
    approvedBy.setOnEditCommit(
        t -> {
          t.getRowValue().setApprovedBy(t.getNewValue());
          AudioVisualService.updateAudioVisualApproved(
              Integer.parseInt(t.getRowValue().getRequestID()),
              t.getRowValue().getAssignee(),
              t.getNewValue());
        });
    assignee.setOnEditCommit(
        t -> {
          t.getRowValue().setAssignee(t.getNewValue());
          AudioVisualService.updateAudioVisualApproved(
              Integer.parseInt(t.getRowValue().getRequestID()),
              t.getNewValue(),
              t.getRowValue().getApprovedBy());
        });
    // The minimum width of each column is the table width divided by the column count; if the
    // table holds 14 columns, a 1400-pixel table gives each at least 100 pixels.
    for (TableColumn<AudioVisualService, ?> tb : avTable.getColumns()) {

      int columnCount = avTable.getColumns().size();
      tb.minWidthProperty().bind(avTable.widthProperty().divide(columnCount));
    }

    // Rows are added only after the editors are set. setItems swaps in the new list, which drops
    // the rows loaded by any earlier call.
    serviceData.addAll(serviceList);
    avTable.setItems(serviceData);
  }

  /**
   * Needs a selected row with a non-empty approver and assignee. "NONE" is matched exactly, so
   * other letter cases pass. A null approver or assignee counts as missing. A missing selection
   * and missing fields share one alert.
   */
  @FXML
  private void approve() {
    AudioVisualService av = avTable.getSelectionModel().getSelectedItem();
    // The null checks come before equals, and && stops at the first failed test, so a missing name
    // never reaches a method call.
    if (av != null
        && av.getApprovedBy() != null
        && av.getAssignee() != null
        && !av.getApprovedBy().equals("NONE")
        && !av.getAssignee().equals("NONE")
        && !av.getApprovedBy().equals("")
        && !av.getAssignee().equals("")) {
      // On success the pair is saved and the table is reloaded, with no confirmation alert.
      AudioVisualService.updateAudioVisualApproved(
          Integer.parseInt(av.getRequestID()), av.getAssignee(), av.getApprovedBy());

      loadAudioVisualRequestList();
    } else {
      Alert assigneeAlert = new Alert(Alert.AlertType.ERROR);
      assigneeAlert.setTitle("Error");
      assigneeAlert.setHeaderText("Invalid Approval");
      assigneeAlert.setContentText("Please select a row, and enter Assigned By and Assignee.");
      assigneeAlert.showAndWait();
    }
  }
}
