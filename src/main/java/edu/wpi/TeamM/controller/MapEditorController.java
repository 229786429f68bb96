/*
 * Edits the hospital map one floor at a time: it loads that floor's nodes and edges from the
 * database, draws them as circles and lines on a map view, and lets the user create, drag, edit,
 * link and delete locations. initialize must build the map view before drawing into it, so
 * drawCanvas runs before drawExistingNodes. The appState mode decides what the mouse handlers on
 * circles do, and seenNodes holds the Node objects whose coordinate properties both circles and
 * lines bind to. Each edit is written through DatabaseFacade and then shown either by updating
 * those bound properties or by redrawing the whole floor.
 */
package edu.wpi.TeamM.controller;

import com.jfoenix.controls.JFXButton;
import com.jfoenix.controls.JFXComboBox;
import com.jfoenix.controls.JFXTextField;

import edu.wpi.TeamM.UserSession;
import edu.wpi.TeamM.database.DatabaseFacade;
import edu.wpi.TeamM.database.Edge;
import edu.wpi.TeamM.database.Node;
import edu.wpi.TeamM.userinterface.MapViewController;

import java.util.HashMap;

import javafx.beans.binding.Bindings;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Point2D;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.CustomMenuItem;
import javafx.scene.control.Label;
import javafx.scene.control.TextFormatter;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Line;
import javafx.stage.Window;
import javafx.util.converter.IntegerStringConverter;
import javafx.util.converter.NumberStringConverter;

public class MapEditorController {
  /**
   * Current editing mode; the listener added in initUI relabels the status text and clears any
   * half-made edge whenever it changes.
   */
  private final ObjectProperty<CurrentMode> appState = new SimpleObjectProperty<>(CurrentMode.NONE);
  @FXML public JFXButton submitFloorButton;
  /**
   * Node ID to Node for the floor being shown; createLineFromEdge finds edge endpoints here, so an
   * edge whose endpoint is missing from this map is not drawn.
   */
  HashMap<String, Node> seenNodes = new HashMap<String, Node>();
  /**
   * These names must match the strings addComboBoxData compares against the session's algorithm.
   */
  ObservableList<String> algorithmList = FXCollections.observableArrayList("AStar", "DFS", "BFS");
  @FXML
  // ChoiceBox for choosing which floor
  private ChoiceBox<Integer> floorDropDown;
  @FXML
  // The pane holding the map view
  private AnchorPane mapAnchorPane;
  @FXML
  // status and description labels
  private Label editStatus, editDescription;
  /**
   * Created in drawCanvas; every drawing call and handler uses it, so nothing may draw before
   * drawCanvas has run.
   */
  private MapViewController mapView;
  // Keeps track of which floor on the map is being worked on, can be switched by the floor
  // drop-down
  private int currentFloor = 3;
  // For keeping track of which nodes are being joined together
  private String previousNode = "";

  @FXML private ComboBox<String> algorithmSelector;

  @FXML
  private void initialize() {

    addComboBoxData();

    initUI();

    drawCanvas();

    drawExistingNodes();
  }

  /**
   * Preselects the algorithm stored in the session; if the stored name is none of the three, the
   * selector is left without a value.
   */
  private void addComboBoxData() {

    // The returned instance is unused; algorithmType is then read as a static field.
    UserSession.getInstance();
    String currentAlgorithm = UserSession.algorithmType;
    algorithmSelector.setItems(algorithmList);

    if ("AStar".equals(currentAlgorithm)) {
      algorithmSelector.setValue("AStar");
    } else if ("DFS".equals(currentAlgorithm)) {
      algorithmSelector.setValue("DFS");
    } else if ("BFS".equals(currentAlgorithm)) {
      algorithmSelector.setValue("BFS");
    }
  }

  private void initUI() {
    floorDropDown.getItems().add(1);
    floorDropDown.getItems().add(2);
    floorDropDown.getItems().add(3);
    floorDropDown.getItems().add(4);
    floorDropDown.getItems().add(5);
    // Floor 3 is preselected to agree with the initial value of currentFloor.
    floorDropDown.setValue(3);

    // This single-argument lambda is an invalidation listener; calling appState.getValue() inside
    // it revalidates the property, which keeps later changes firing the listener. Setting the same
    // mode again does not fire it.
    appState.addListener(
        listener -> {
          // Clearing the pending first node means an edge started in ADDEDGE mode is not finished
          // after a mode switch.
          previousNode = "";
          switch (appState.getValue()) {
            case NONE:
              editStatus.setText("Viewing");
              editDescription.setText("Please select an editing mode to the right of the screen.");
              break;
            case MOVENODE:
              editStatus.setText("Interactive Mode");
              editDescription.setText(
                  "Click and drag on a location to move it. Right click to edit its information.");
              break;
            case ADDEDGE:
              editStatus.setText("Create Path");
              editDescription.setText("Click on two locations to add a path between them.");
              break;
          }
        });
  }

  /**
   * Creates the map view for the current floor, anchors it to all four sides so it fills the pane,
   * and turns a right-click on empty map into the create-location menu.
   */
  private void drawCanvas() {
    mapView = new MapViewController(currentFloor, .5, 4);
    mapAnchorPane.getChildren().add(mapView);
    AnchorPane.setBottomAnchor(mapView, 0.0);
    AnchorPane.setLeftAnchor(mapView, 0.0);
    AnchorPane.setTopAnchor(mapView, 0.0);
    AnchorPane.setRightAnchor(mapView, 0.0);
    mapView.setOnContextMenuRequested(
        e -> {
          // Circles consume their own context-menu events first, so this create menu only appears
          // when the click reaches the map itself and not a circle.
          e.consume();
          Window window = mapView.getScene().getWindow();
          createNodeMenu(mapView.screenToCanvas(e.getScreenX(), e.getScreenY()))
              .show(window, e.getScreenX(), e.getScreenY());
        });
  }

  /**
   * Builds the create-location menu with the clicked point and the defaults HALL, "Hallway" and
   * "Hall". The submit button checks the input and creates the node on the current floor.
   */
  private ContextMenu createNodeMenu(Point2D coords) {
    // Create fields that are floated
    HBox coordinates = new HBox();
    coordinates.setPrefWidth(Region.USE_COMPUTED_SIZE);
    JFXTextField longDescription;
    JFXTextField shortDescription;
    JFXTextField xCoord = new JFXTextField();
    // The coordinates are checked again on submit: empty or non-integer text keeps the menu open,
    // as an out-of-bounds point does.
    xCoord.setTextFormatter(new TextFormatter<Integer>(new IntegerStringConverter()));
    // The cast truncates, so a click at canvas x 412.8 fills in 412.
    xCoord.setText("" + (int) coords.getX());
    JFXTextField yCoord = new JFXTextField();
    yCoord.setTextFormatter(new TextFormatter<Integer>(new IntegerStringConverter()));
    yCoord.setText("" + (int) coords.getY());
    coordinates.getChildren().add(xCoord);
    coordinates.getChildren().add(yCoord);
    JFXComboBox<String> comboBox = nodeTypeComboBox("HALL");
    longDescription = new JFXTextField("Hallway");
    shortDescription = new JFXTextField("Hall");

    VBox menu = createMenuVBox(coordinates, comboBox, longDescription, shortDescription);

    CustomMenuItem menuItem = new CustomMenuItem(menu);
    // Without this the menu would close as soon as the user clicked into one of its fields.
    menuItem.setHideOnClick(false);

    ContextMenu contextMenu = new ContextMenu();
    contextMenu.setAutoHide(true);

    JFXButton button = new JFXButton("Create Location");
    button.setOnAction(
        event -> {
          // Allowing at most nine digits keeps the value below Integer.MAX_VALUE, so parseInt
          // cannot overflow. Signs, spaces and empty text fail the match, and the menu stays open.
          if (!xCoord.getText().matches("\\d{1,9}") || !yCoord.getText().matches("\\d{1,9}")) {
            return;
          }
          int x = Integer.parseInt(xCoord.getText());
          int y = Integer.parseInt(yCoord.getText());
          // An out-of-bounds point leaves the menu open and creates nothing, so the user can
          // correct the numbers.
          if (isValidLocation(new Point2D(x, y))) {
            // The building and team values are fixed literals; only the position, type and names
            // come from the menu.
            Node node =
                Node.createNewNode(
                    x,
                    y,
                    currentFloor,
                    "Faulkner",
                    comboBox.getValue(),
                    longDescription.getText(),
                    shortDescription.getText(),
                    "M");
            // The menu closes after a create attempt even when createNewNode returns null, and in
            // that case nothing is drawn.
            contextMenu.hide();
            if (node != null) {
              // The node is registered before its circle is drawn, so edges made to it later can
              // find it in seenNodes.
              seenNodes.put(node.getNodeID(), node);
              createCircleFromNode(node);
            }
          }
        });
    CustomMenuItem submitButton = new CustomMenuItem(button);
    submitButton.setHideOnClick(false);

    contextMenu.getItems().add(menuItem);
    contextMenu.getItems().add(submitButton);

    return contextMenu;
  }

  /**
   * Builds the edit menu for an existing node. Its fields are bound both ways to the caller's
   * properties, so the update handler reads the edited values from those properties and not from
   * the fields.
   */
  private ContextMenu updateNodeMenu(
      Node node,
      IntegerProperty x,
      IntegerProperty y,
      StringProperty nodeType,
      StringProperty longDesc,
      StringProperty shortDesc,
      EventHandler<ActionEvent> updateEvent,
      EventHandler<ActionEvent> deleteEvent) {
    // Create fields that are floated
    JFXTextField longDescription;
    JFXTextField shortDescription;
    HBox coordinates = new HBox();
    JFXTextField xCoord = new JFXTextField();
    Bindings.bindBidirectional(xCoord.textProperty(), x, new NumberStringConverter());
    JFXTextField yCoord = new JFXTextField();
    Bindings.bindBidirectional(yCoord.textProperty(), y, new NumberStringConverter());
    // The properties are seeded after binding, so the node's current values reach the text fields
    // through the bindings.
    x.setValue(node.getXCoord());
    y.setValue(node.getYCoord());
    coordinates.getChildren().add(xCoord);
    coordinates.getChildren().add(yCoord);
    nodeType.setValue(node.getNodeType());
    JFXComboBox<String> comboBox = nodeTypeComboBox(nodeType.getValue());
    // Binding both ways means a type picked in the combo box is written into nodeType, and
    // updateEvent saves it from there.
    comboBox.valueProperty().bindBidirectional(nodeType);
    longDescription = new JFXTextField();
    longDescription.textProperty().bindBidirectional(longDesc);
    shortDescription = new JFXTextField();
    shortDescription.textProperty().bindBidirectional(shortDesc);
    longDesc.setValue(node.getLongName());
    shortDesc.setValue(node.getShortName());

    VBox menu = createMenuVBox(coordinates, comboBox, longDescription, shortDescription);

    CustomMenuItem menuItem = new CustomMenuItem(menu);
    menuItem.setContent(menu);
    menuItem.setHideOnClick(false);

    JFXButton updateButton = new JFXButton("Update Location");
    updateButton.setOnAction(updateEvent);
    JFXButton deleteButton = new JFXButton("Delete Location");
    deleteButton.setOnAction(deleteEvent);

    HBox updateAndDelete = new HBox();
    VBox deleteEdge = new VBox();
    deleteEdge.setSpacing(10);
    updateAndDelete.setSpacing(10);
    updateAndDelete.getChildren().add(deleteButton);
    updateAndDelete.getChildren().add(updateButton);
    // Offer deleting paths that lead to other floors
    for (String nodeDelete : DatabaseFacade.getChildren(node.getNodeID())) {
      int floor = DatabaseFacade.getNode(nodeDelete).getFloor();
      if (floor != node.getFloor()) {
        JFXButton deleteEdgeButton = new JFXButton("Delete Path to (" + floor + ") " + nodeDelete);
        deleteEdgeButton.setOnAction(
            event -> DatabaseFacade.deleteEdge(node.getNodeID(), nodeDelete));
        deleteEdge.getChildren().add(deleteEdgeButton);
      }
    }

    CustomMenuItem submitButton = new CustomMenuItem(updateAndDelete);
    CustomMenuItem deleteEdgeM = new CustomMenuItem(deleteEdge);

    ContextMenu contextMenu = new ContextMenu();

    contextMenu.getItems().add(menuItem);
    contextMenu.getItems().add(submitButton);
    contextMenu.getItems().add(deleteEdgeM);

    contextMenu.setAutoHide(true);

    return contextMenu;
  }

  /**
   * Create box containing all the elements in ContextMenus
   *
   * @param coordinates the coordinates of the location
   * @param comboBox the box for choosing node types
   * @param longDescription the long description of node
   * @param shortDescription the short description of node
   * @return a VBox containing all the elements
   */
  private VBox createMenuVBox(
      HBox coordinates,
      JFXComboBox<String> comboBox,
      JFXTextField longDescription,
      JFXTextField shortDescription) {
    VBox menu = new VBox();
    menu.getChildren().add(new Label("Coordinates (x,y)"));
    menu.getChildren().add(coordinates);
    menu.getChildren().add(comboBox);
    menu.getChildren().add(longDescription);
    menu.getChildren().add(shortDescription);

    return menu;
  }

  /**
   * Returns the JFXComboBox for selecting which node type to choose
   *
   * @param type the initially selected node type
   * @return JFXComboBox
   */
  private JFXComboBox<String> nodeTypeComboBox(String type) {
    JFXComboBox<String> nodeTypeCombo = new JFXComboBox<>();
    nodeTypeCombo.getItems().add("REST");
    nodeTypeCombo.getItems().add("HALL");
    nodeTypeCombo.getItems().add("DEPT");
    nodeTypeCombo.getItems().add("CONF");
    nodeTypeCombo.getItems().add("ELEV");
    nodeTypeCombo.getItems().add("EXIT");
    nodeTypeCombo.getItems().add("LABS");
    nodeTypeCombo.getItems().add("RETL");
    nodeTypeCombo.getItems().add("SERV");
    nodeTypeCombo.getItems().add("STAF");
    nodeTypeCombo.getItems().add("STAI");
    nodeTypeCombo.getItems().add("INFO");
    nodeTypeCombo.setValue(type);

    return nodeTypeCombo;
  }

  /**
   * The circle's centre is bound both ways to the node's coordinate properties, and lines bind to
   * the same properties, so moving the circle moves its paths with it.
   */
  private void createCircleFromNode(Node node) {
    Circle circle = new Circle();
    circle.setOnMouseDragged(
        event -> {
          Point2D newPoint = mapView.screenToCanvas(event.getScreenX(), event.getScreenY());
          // Drags move the circle only in MOVENODE mode and only inside the valid area; a drag
          // point outside it is ignored, and the circle stays at the last valid point.
          if (isValidLocation(newPoint) && appState.getValue() == CurrentMode.MOVENODE) {
            event.consume();
            circle.centerXProperty().setValue(newPoint.getX());
            circle.centerYProperty().setValue(newPoint.getY());
          }
        });
    circle.setOnMouseReleased(
        event -> {
          // Rounding runs on every release, in any mode, before the save; for example 412.6
          // becomes 413, and it reaches node.xCoordProperty through the bidirectional binding.
          circle.setCenterX(Math.round(circle.getCenterX()));
          circle.setCenterY(Math.round(circle.getCenterY()));
          if (appState.getValue() == CurrentMode.MOVENODE) {
            DatabaseFacade.updateNode(
                node.getNodeID(),
                node.getXCoord(),
                node.getYCoord(),
                node.getFloor(),
                node.getBuilding(),
                node.getNodeType(),
                node.getLongName(),
                node.getShortName(),
                node.getTeamAssigned());
          }
        });
    circle.setOnMouseClicked(
        event -> {
          // The first click stores this node's ID and the second click links it to that stored
          // node. Clicking the same node twice creates no edge; in either case the selection is
          // cleared.
          if (appState.getValue() == CurrentMode.ADDEDGE) {
            if (previousNode.equals("")) {
              previousNode = node.getNodeID();
            } else {
              if (!previousNode.equals(node.getNodeID())) {
                Edge edge = DatabaseFacade.createEdge(previousNode, node.getNodeID());
                createLineFromEdge(edge);
              }
              previousNode = "";
            }
          }
        });
    circle.setOnContextMenuRequested(
        event -> {
          event.consume();
          Window window = mapView.getScene().getWindow();
          // Fresh properties for each right-click are shared by the menu fields and by the two
          // handlers below, so each menu edits its own copy until Update is pressed.
          IntegerProperty x = new SimpleIntegerProperty();
          IntegerProperty y = new SimpleIntegerProperty();
          StringProperty longDesc = new SimpleStringProperty();
          StringProperty shortDesc = new SimpleStringProperty();
          StringProperty nodeType = new SimpleStringProperty();
          ContextMenu cm =
              updateNodeMenu(
                  node,
                  x,
                  y,
                  nodeType,
                  longDesc,
                  shortDesc,
                  ue -> {
                    // Floor, building and team keep the node's current values; only position, type
                    // and names come from the menu.
                    DatabaseFacade.updateNode(
                        node.getNodeID(),
                        x.getValue(),
                        y.getValue(),
                        node.getFloor(),
                        node.getBuilding(),
                        nodeType.getValue(),
                        longDesc.getValue(),
                        shortDesc.getValue(),
                        node.getTeamAssigned());
                    // Copying the values into the node's properties moves the bound circle and
                    // lines without a full redraw.
                    node.xCoordProperty().setValue(x.getValue());
                    node.yCoordProperty().setValue(y.getValue());
                    node.longNameProperty().setValue(longDesc.getValue());
                    node.shortNameProperty().setValue(shortDesc.getValue());
                    node.nodeTypeProperty().setValue(nodeType.getValue());
                  },
                  de -> {
                    // After the database delete, a full redraw removes the circle and every line
                    // attached to it.
                    DatabaseFacade.deleteNode(node.getNodeID());
                    seenNodes.remove(node.getNodeID());
                    drawExistingNodes();
                  });
          cm.show(window, event.getScreenX(), event.getScreenY());
        });
    circle.getStyleClass().clear();
    circle.getStyleClass().add("circle");
    circle.setRadius(15.0);
    circle.centerXProperty().bindBidirectional(node.xCoordProperty());
    circle.centerYProperty().bindBidirectional(node.yCoordProperty());
    // Circles are drawn on top, while lines go below all shapes, so circles stay clickable where
    // they overlap lines.
    mapView.drawShape(circle);
  }

  /**
   * Accepts only points more than 20 units inside every edge of the map image, with strict bounds.
   * With an image 1000 wide, x must lie strictly between 20 and 980, so x = 20 is rejected.
   */
  private boolean isValidLocation(Point2D newPoint) {
    return newPoint.getX() < mapView.getImageWidth() - 20
        && newPoint.getX() > 20
        && newPoint.getY() < mapView.getImageHeight() - 20
        && newPoint.getY() > 20;
  }

  private void createLineFromEdge(Edge edge) {
    // Endpoints are looked up by ID in seenNodes and not taken from the edge, so the line binds to
    // the same Node objects as the circles do. An endpoint not loaded for this floor skips the
    // line.
    Node startNode = seenNodes.get(edge.getStartNode().getNodeID()),
        endNode = seenNodes.get(edge.getEndNode().getNodeID());
    if (startNode != null && endNode != null) {
      Line line = new Line();
      // One-way bindings: the line follows its nodes, and the nodes never follow the line.
      line.startXProperty().bind(startNode.xCoordProperty());
      line.startYProperty().bind(startNode.yCoordProperty());

      line.endXProperty().bind(endNode.xCoordProperty());
      line.endYProperty().bind(endNode.yCoordProperty());
      line.getStyleClass().clear();
      line.getStyleClass().add("line");
      line.setStrokeWidth(10);
      line.setOnMouseEntered(event -> {});
      line.setOnContextMenuRequested(
          event -> {
            event.consume();
            Window window = mapView.getScene().getWindow();
            ContextMenu cm = new ContextMenu();
            JFXButton button = new JFXButton("Delete Path");
            button.setOnAction(
                deleteEdge -> {
                  // After deleting the edge, the floor is redrawn so the line disappears.
                  DatabaseFacade.deleteEdge(startNode.getNodeID(), endNode.getNodeID());
                  drawExistingNodes();
                });
            CustomMenuItem buttonItem = new CustomMenuItem(button);
            cm.getItems().add(buttonItem);
            cm.show(window, event.getScreenX(), event.getScreenY());
          });
      mapView.drawShapeBelowAll(line);
    }
  }

  /**
   * Clears both the node map and the drawing, reloads the current floor's nodes, and then draws
   * lines before circles. If two nodes share an ID, the first one kept wins.
   */
  private void drawExistingNodes() {
    seenNodes.clear();
    mapView.clearDrawing();
    for (Node node : Node.getAllNodesOnFloor(currentFloor).values()) {
      if (!seenNodes.containsKey(node.getNodeID())) {
        seenNodes.put(node.getNodeID(), node);
      }
    }
    // Edges are drawn only after seenNodes is filled, because createLineFromEdge needs both
    // endpoints in it.
    for (Edge edge : Edge.getAllEdgesOnFloor(currentFloor)) {
      createLineFromEdge(edge);
    }
    for (Node node : seenNodes.values()) {
      createCircleFromNode(node);
    }
  }

  @FXML
  private void moveNodeMode() {
    appState.setValue(CurrentMode.MOVENODE);
  }

  @FXML
  private void viewNodeMode() {
    appState.setValue(CurrentMode.NONE);
  }

  @FXML
  private void createEdgeMode() {
    appState.setValue(CurrentMode.ADDEDGE);
  }

  @FXML
  private void switchFloor(ActionEvent actionEvent) {
    /*
     If the new floor is actually different than the floor we are currently on, alter the field `currentFloor` to the new floor and call `drawExistingNodes` to draw all nodes and edges on the new floor
    */
    if (currentFloor != floorDropDown.getValue()) {
      currentFloor = floorDropDown.getValue();
      // The map view has to switch floors before the redraw, so the new shapes are drawn over the
      // new floor's image.
      mapView.setFloor(currentFloor);
      drawExistingNodes();
    }
  }

  /**
   * Stores the chosen algorithm name in the user session.
   */
  public void updateAlgorithm(ActionEvent actionEvent) {

    String newAlgo = algorithmSelector.getValue();
    // set Algorithm here
    UserSession.getInstance();
    UserSession.updateMapAlgorithm(newAlgo);
  }

  /**
   * NONE lets the user only view, MOVENODE enables dragging and saving positions, and ADDEDGE
   * enables linking nodes by two clicks.
   */
  private enum CurrentMode {
    NONE,
    MOVENODE,
    ADDEDGE,
  };
}
