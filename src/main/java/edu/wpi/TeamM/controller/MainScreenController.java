package edu.wpi.TeamM.controller;

import edu.wpi.TeamM.Mapp;
import edu.wpi.TeamM.ultrasonic.Ultrasonic;
import edu.wpi.TeamM.userinterface.LoadFXML;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.layout.StackPane;

import lombok.extern.slf4j.Slf4j;

/**
 * Navigation menu. Each handler loads another FXML view into the shared stack pane from Mapp.
 */
@Slf4j
public class MainScreenController implements Initializable {

  /**
   * Static so other classes can reach it. It is null until initialize(URL, ResourceBundle) runs,
   * and each load of this screen replaces it.
   */
  public static Ultrasonic ultra;

  @FXML
  public void initialize() {


  }

  @FXML
  private void loadFirst() {
    StackPane stackPane = Mapp.getStackPane();
    LoadFXML.loadFXML("NodeList.fxml", stackPane);
  }

  @FXML
  private void loadSecond() {
    StackPane stackPane = Mapp.getStackPane();
    LoadFXML.loadFXML("Second.fxml", stackPane);
  }

  @FXML
  private void loadThird() {
    StackPane stackPane = Mapp.getStackPane();
    LoadFXML.loadFXML("DownloadCSV.fxml", stackPane);
  }

  @FXML
  public void loadEditor(ActionEvent actionEvent) {
    StackPane stackPane = Mapp.getStackPane();
    LoadFXML.loadFXML("MapEditor.fxml", stackPane);

  }

  public void loadFourth(ActionEvent actionEvent) {

  }

  @FXML
  private void loadSleep() {
    StackPane stackPane = Mapp.getStackPane();
    LoadFXML.loadFXML("wait.fxml", stackPane);
  }

  /**
   * Because the class implements Initializable, FXMLLoader calls this overload and not the
   * no-argument initialize above.
   */
  @Override
  public void initialize(URL location, ResourceBundle resources) {
    ultra = new Ultrasonic();
  }
}
