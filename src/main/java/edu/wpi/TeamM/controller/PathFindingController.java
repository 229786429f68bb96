/*
 * Drives the pathfinding screen: it builds a slide-out side pane with source and destination
 * search fields, quick-route buttons, floor buttons and a clear button, and places a map view
 * inside the anchor pane. Picking a suggestion from either fuzzy-filtered popup sets startNode or
 * destinationNode. findPath or quickRoute then asks the session-chosen algorithm for a Path,
 * stores it in currentPath, switches the map to the start floor, and shows it with drawPathOnMap
 * and text directions. The floor field is shared state: switchFloor changes it and redraws
 * currentPath so only that floor's part appears.
 */
package edu.wpi.TeamM.controller;

import com.jfoenix.controls.JFXAutoCompletePopup;
import com.jfoenix.controls.JFXButton;
import com.jfoenix.controls.JFXDrawer;
import com.jfoenix.controls.JFXHamburger;
import com.jfoenix.controls.JFXTextField;
import com.jfoenix.controls.events.JFXAutoCompleteEvent;
import com.jfoenix.transitions.hamburger.HamburgerBackArrowBasicTransition;

import edu.wpi.TeamM.UserSession;
import edu.wpi.TeamM.database.DatabaseFacade;
import edu.wpi.TeamM.database.Node;
import edu.wpi.TeamM.pathfinding.AStar;
import edu.wpi.TeamM.pathfinding.Algorithm;
import edu.wpi.TeamM.pathfinding.BFS;
import edu.wpi.TeamM.pathfinding.DFS;
import edu.wpi.TeamM.pathfinding.Path;
import edu.wpi.TeamM.pathfinding.PathToTextConverter;
import edu.wpi.TeamM.userinterface.MapViewController;

import java.util.ArrayList;
import java.util.Comparator;

import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Separator;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Line;
import javafx.scene.shape.StrokeLineCap;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;

import me.xdrop.fuzzywuzzy.FuzzySearch;

public class PathFindingController {
  /**
   * Set in initialize from the session's algorithmType and reset before every search.
   */
  Algorithm algo;
  private final JFXAutoCompletePopup<Node> sourceListPopup = new JFXAutoCompletePopup<>();
  private final JFXAutoCompletePopup<Node> destinationListPopup = new JFXAutoCompletePopup<>();
  private final PathToTextConverter pathToTextConverter = new PathToTextConverter();
  @FXML private ScrollPane floatingTextBox;
  @FXML private Text textualDirections;
  /**
   * Floor currently displayed; starts at 3 to match showFloor(3) in initialize, and decides which
   * segments and markers drawPathOnMap renders.
   */
  private int floor = 3;
  @FXML private JFXHamburger toggleDrawer;
  @FXML private JFXDrawer navigationDrawer;
  @FXML private AnchorPane mapAnchorPane;
  /**
   * Built in createSidePane rather than injected by FXML, so it is null until the side pane
   * exists.
   */
  private JFXTextField sourceList;
  private JFXTextField destinationList;
  private MapViewController mapView;
  /**
   * Starts as the fixed default node id and is replaced only by a source popup selection; clearAll
   * restores the default.
   */
  private Node startNode;
  private Node destinationNode;
  /**
   * Kept after a search so switchFloor can redraw it; null after clearAll.
   */
  private Path currentPath;

  @FXML
  public void initialize() {
    // Pick the pathfinding algorithm chosen in the user session.
    String currentAlgorithm = UserSession.getInstance().algorithmType;

    // The session string must equal one of these case labels exactly to pick an implementation.
    switch (currentAlgorithm) {
      case "AStar":
        algo = new AStar();
        break;
      case "DFS":
        algo = new DFS();
        break;
      case "BFS":
        algo = new BFS();
        break;
    }

    startNode = DatabaseFacade.getNode("MSERV00903");
    mapView = new MapViewController(floor, 0.7, 4);
    mapAnchorPane.getChildren().add(mapView);
    // Fills mapAnchorPane on all four sides; the drawer handlers below later move only the left
    // anchor.
    pinAnchorPaneCorners(mapView);

    HamburgerBackArrowBasicTransition transition =
        new HamburgerBackArrowBasicTransition(toggleDrawer);
    toggleDrawer.addEventHandler(MouseEvent.MOUSE_PRESSED, e -> navigationDrawer.toggle());
    // The rate starts at -1 so the first opening negates it to +1 and plays toward the back arrow;
    // each later open or close negates it again, so the icon plays forward on open and backward on
    // close.
    transition.setRate(-1);
    navigationDrawer.setOnDrawerOpening(
        event -> {
          // Pushes the map's left edge right by the drawer's width so the open drawer does not
          // cover it.
          AnchorPane.setLeftAnchor(mapView, navigationDrawer.getWidth());
          transition.setRate(transition.getRate() * -1);
          transition.play();
        });
    navigationDrawer.setOnDrawerClosing(
        event -> {
          AnchorPane.setLeftAnchor(mapView, 0.0);
          transition.setRate(transition.getRate() * -1);
          transition.play();
        });

    // createSidePane also creates sourceList and destinationList, so it must run before the code
    // below uses them.
    navigationDrawer.setSidePane(createSidePane());
    navigationDrawer.toggle();

    showFloor(3);

    // Source and Destination Search textboxes
    sourceList.setEditable(true);
    destinationList.setEditable(true);

    // Let's populate the drop-downs.
    sourceListPopup.getSuggestions().addAll(DatabaseFacade.getAllNodesOfNonType("HALL").values());
    destinationListPopup
        .getSuggestions()
        .addAll(DatabaseFacade.getAllNodesOfNonType("HALL").values());

    // Only a picked suggestion sets startNode; typing text alone leaves it unchanged.
    sourceListPopup.setSelectionHandler(
        (JFXAutoCompleteEvent<Node> event) -> {
          sourceList.setText(event.getObject().toString());
          startNode = event.getObject();
        });
    destinationListPopup.setSelectionHandler(
        (JFXAutoCompleteEvent<Node> event) -> {
          destinationList.setText(event.getObject().toString());
          destinationNode = event.getObject();
        });

    sourceList
        .textProperty()
        .addListener(
            observable -> {
              // A node stays in the filtered view if the fuzzy score of the typed text against its
              // long name exceeds 60, or its long name contains the text ignoring case; for
              // example, typing "lab" keeps any name containing "Lab" even when its score is 60 or
              // lower.
              sourceListPopup.filter(
                  item -> {
                    int value =
                        FuzzySearch.tokenSortPartialRatio(
                            sourceList.getText(), item.getLongName());
                    return (value > 60)
                        || (item.getLongName().toLowerCase().contains(sourceList.getText().toLowerCase()));
                  });
              // With no matches the popup is hidden instead of shown empty.
              if (sourceListPopup.getFilteredSuggestions().isEmpty()) {
                sourceListPopup.hide();
              } else {
                // Sorting by 100 minus the score puts the best matches first: a node scoring 95
                // gets key 5 and comes before one scoring 70 with key 30.
                sourceListPopup
                    .getSuggestions()
                    .sort(
                        Comparator.comparing(
                            n ->
                                (100
                                    - FuzzySearch.tokenSortPartialRatio(
                                        sourceList.getText(), n.getLongName()))));
                sourceListPopup.show(sourceList);
              }
            });

    // Same filter, hide and sort rules as the source field, applied to the destination popup.
    destinationList
        .textProperty()
        .addListener(
            observable -> {
              destinationListPopup.filter(
                  item -> {
                    int value =
                        FuzzySearch.tokenSortPartialRatio(
                            destinationList.getText(), item.getLongName());
                    System.out.println(value);
                    return (value > 60) || (item
                            .getLongName()
                            .toLowerCase()
                            .contains(destinationList.getText().toLowerCase()));
                  });
              if (destinationListPopup.getFilteredSuggestions().isEmpty()) {
                destinationListPopup.hide();
              } else {
                destinationListPopup
                    .getSuggestions()
                    .sort(
                        Comparator.comparing(
                            n ->
                                (100
                                    - FuzzySearch.tokenSortPartialRatio(
                                        destinationList.getText(), n.getLongName()))));
                destinationListPopup.show(destinationList);
              }
            });
  }

  /**
   * Pins the node to all four edges so it resizes with its enclosing AnchorPane.
   */
  private void pinAnchorPaneCorners(javafx.scene.Node node) {
    AnchorPane.setBottomAnchor(node, 0.0);
    AnchorPane.setLeftAnchor(node, 0.0);
    AnchorPane.setTopAnchor(node, 0.0);
    AnchorPane.setRightAnchor(node, 0.0);
  }

  /**
   * Builds the drawer content from top to bottom: an invisible spacer, the two search fields, the
   * algorithm label, the search and quick-route buttons, the floor switcher and the clear button.
   * It also assigns the sourceList and destinationList fields that initialize relies on.
   */
  private VBox createSidePane() {
    VBox pathFindingDrawer = new VBox();
    pathFindingDrawer.getStyleClass().add("jfx-drawer-side-pane");
    pathFindingDrawer.setAlignment(Pos.TOP_CENTER);
    pathFindingDrawer.setPrefHeight(Region.USE_COMPUTED_SIZE);
    pathFindingDrawer.setPrefWidth(Region.USE_COMPUTED_SIZE);
    pathFindingDrawer.setSpacing(25);

    // create search bars
    sourceList = new JFXTextField();
    sourceList.getStyleClass().add("jfx-drawer-side-pane-input");
    // Width is bound to 80% of the pane so the field follows drawer resizing.
    sourceList.maxWidthProperty().bind(pathFindingDrawer.widthProperty().multiply(0.8));
    sourceList.setPromptText("Current Location");

    destinationList = new JFXTextField();
    destinationList.getStyleClass().add("jfx-drawer-side-pane-input");
    destinationList.maxWidthProperty().bind(pathFindingDrawer.widthProperty().multiply(0.8));
    destinationList.setPromptText("Destination");

    pathFindingDrawer.getChildren().add(createHorizontalSeparator());
    pathFindingDrawer.getChildren().add(sourceList);
    pathFindingDrawer.getChildren().add(destinationList);

    // created algo label
    String currentAlgorithm = UserSession.getInstance().algorithmType;
    // Shows the session's algorithm name as a button; pressing it only prints to standard output.
    JFXButton algoLabel = createButton(currentAlgorithm, event -> System.out.println("Algo Type"));
    algoLabel.getStyleClass().add("algoLabel");
    algoLabel.minWidthProperty().bind(pathFindingDrawer.widthProperty().multiply(0.86));
    algoLabel.setTextAlignment(TextAlignment.LEFT);
    algoLabel.setAlignment(Pos.CENTER_LEFT);
    pathFindingDrawer.getChildren().add(algoLabel);

    // create search buttons
    JFXButton button = createButton("Search", event -> findPath());
    pathFindingDrawer.getChildren().add(button);
    button.getStyleClass().add("searchPathfindingButton");
    button.minWidthProperty().bind(pathFindingDrawer.widthProperty().multiply(0.8));

    // Each quick-route button passes a node type code to quickRoute, which hands it to
    // algo.createQuickSearch.
    JFXButton bathroomButton = createButton("Bathroom", event -> quickRoute("REST"));
    bathroomButton.getStyleClass().add("pathfindingButton");
    bathroomButton.minWidthProperty().bind(pathFindingDrawer.widthProperty().multiply(0.8));
    pathFindingDrawer.getChildren().add(bathroomButton);

    JFXButton stairButton = createButton("Stair", event -> quickRoute("STAI"));
    stairButton.getStyleClass().add("pathfindingButton");
    stairButton.minWidthProperty().bind(pathFindingDrawer.widthProperty().multiply(0.8));
    pathFindingDrawer.getChildren().add(stairButton);

    JFXButton elevatorButton = createButton("Elevator", event -> quickRoute("ELEV"));
    elevatorButton.getStyleClass().add("pathfindingButton");
    elevatorButton.minWidthProperty().bind(pathFindingDrawer.widthProperty().multiply(0.8));
    pathFindingDrawer.getChildren().add(elevatorButton);

    FlowPane mapSwitcher = new FlowPane();
    // Each floor button calls switchFloor with its own number, 1 to 5.
    JFXButton selectFloor1 = createButton("1", event -> switchFloor(1));
    JFXButton selectFloor2 = createButton("2", event -> switchFloor(2));
    JFXButton selectFloor3 = createButton("3", event -> switchFloor(3));
    JFXButton selectFloor4 = createButton("4", event -> switchFloor(4));
    JFXButton selectFloor5 = createButton("5", event -> switchFloor(5));

    selectFloor1.getStyleClass().add("tiny-button");
    selectFloor2.getStyleClass().add("tiny-button");
    selectFloor3.getStyleClass().add("tiny-button");
    selectFloor4.getStyleClass().add("tiny-button");
    selectFloor5.getStyleClass().add("tiny-button");
    pathFindingDrawer.getChildren().add(mapSwitcher);
    mapSwitcher.getChildren().add(selectFloor1);
    mapSwitcher.getChildren().add(selectFloor2);
    mapSwitcher.getChildren().add(selectFloor3);
    mapSwitcher.getChildren().add(selectFloor4);
    mapSwitcher.getChildren().add(selectFloor5);
    mapSwitcher.setHgap(5);
    mapSwitcher.setVgap(5);
    mapSwitcher.setAlignment(Pos.CENTER);

    JFXButton clearAll = createButton("Clear All", event -> clearAll());
    clearAll.getStyleClass().add("pathfindingButton");
    clearAll.minWidthProperty().bind(pathFindingDrawer.widthProperty().multiply(0.8));
    pathFindingDrawer.getChildren().add(clearAll);

    return pathFindingDrawer;
  }

  /**
   * floor must be set before the redraw, because drawPathOnMap reads the field to choose what to
   * draw; showFloor already received the new value through its argument.
   */
  private void switchFloor(int i) {
    showFloor(i);
    floor = i;
    if (currentPath != null) {
      drawPathOnMap(currentPath.getPath());
    }
  }

  /**
   * Resets both search fields, hides the popups, and restores the welcome text, start node
   * default, and empty map and path.
   */
  private void clearAll() {
    sourceList.setText("");
    destinationList.setText("");
    sourceListPopup.hide();
    destinationListPopup.hide();
    textualDirections.setText("Welcome to Lakeside Medical Center");

    // Clearing every style class removes any "red-background" left by a failed search before the
    // base class is added back.
    floatingTextBox.getStyleClass().clear();

    floatingTextBox.getStyleClass().add("floating-text-box");
    mapView.clearDrawing();
    currentPath = null;
    startNode = DatabaseFacade.getNode("MSERV00903");
    destinationNode = null;
  }

  /**
   * Passes startNode, the type code and the displayed floor to algo.createQuickSearch, then shows
   * the result like findPath. The destination field text is cleared and its popup hidden.
   */
  private void quickRoute(String type) {
    algo.reset();
    // Clear the destination and hide the popup.
    destinationList.setText("");
    destinationListPopup.hide();

    // always go from entrance to quick route if no start node has been entered
    if (startNode == null) {
      startNode = DatabaseFacade.getNode("MSERV00903");
    }
    // Find the path
    currentPath = algo.createQuickSearch(startNode, type, floor);
    // An empty path means no route: the message is shown, the map and floor are left as they were,
    // and currentPath keeps the empty path, which a later switchFloor redraws as nothing.
    if (currentPath.size() == 0) {
      textualDirections.setText("Apologies, the requested route could not be found!");
      return;
    }
    // Moves the view to the start node's floor so the green start marker is visible.
    floor = startNode.getFloor();
    showFloor(floor);

    // Add the directions and draw the path
    textualDirections.setText(pathToTextConverter.convertPathToText(currentPath));
    drawPathOnMap(currentPath.getPath());
  }

  /**
   * Checks in order that both ends are chosen, that their node ids differ, and that a non-empty
   * path came back. Each failure writes a message and adds "red-background". Success resets the
   * text box style to just "floating-text-box".
   */
  private void findPath() {
    algo.reset();
    // Check that a start and destination were chosen. If not, set visible errors!
    if (startNode != null && destinationNode != null) {
      // Make sure we aren't trying to go from the same place to the same place
      if (!startNode.getNodeID().equals(destinationNode.getNodeID())) {
        currentPath = algo.createPath(startNode, destinationNode);

        // Only draw if a path was found.
        if ((currentPath != null) && (currentPath.getPath().size() > 0)) {
          // Show the starting floor
          floor = startNode.getFloor();
          showFloor(floor);
          drawPathOnMap(currentPath.getPath());
          String directions = pathToTextConverter.convertPathToText(currentPath);
          System.out.println(directions);
          textualDirections.setText(directions);
          floatingTextBox.getStyleClass().clear();
          floatingTextBox.getStyleClass().add("floating-text-box");
        } else {
          System.out.println("No path could be found, somethings wrong...");
          textualDirections.setText("Apologies, the requested route could not be found!");
          floatingTextBox.getStyleClass().add("red-background");
        }
      } else {
        textualDirections.setText("Your starting and ending destinations are the same!");
        floatingTextBox.getStyleClass().add("red-background");
      }
    } else {
      System.out.println("A source or destination was not chosen, cannot draw path!");
      textualDirections.setText("Please select a start and end!");
      floatingTextBox.getStyleClass().add("red-background");
    }
  }

  // draw the path onto the map
  private void drawPathOnMap(ArrayList<Node> path) {
    // Starts from an empty drawing so floor switches do not stack shapes. The loop visits
    // consecutive pairs (i, i+1), so a path of n nodes gives n-1 passes, and a one-node path draws
    // nothing, not even markers.
    mapView.clearDrawing();
    // then draw the path onto the map, if the path switches floors that is a
    // semantic breakpoint
    for (int i = 0; i < path.size() - 1; i++) {

      // Draws a green start marker on the current floor.
      if (((i == 0) && (path.get(i).getFloor() == floor))) {
        // Green marker on the first node, only when the path starts on the displayed floor.
        Circle circle = new Circle();

        circle.setCenterX(path.get(i).getXCoord());
        circle.setCenterY(path.get(i).getYCoord());
        circle.setRadius(15.0);
        circle.setFill(Color.GREEN);
        mapView.drawShape(circle);
      }
      // Then, make sure we're on the same floor and draw the line.
      if ((path.get(i).getFloor() == floor) && (path.get(i + 1).getFloor() == floor)) {

        // A segment is drawn only when both of its ends are on the displayed floor;
        // drawShapeBelowAll keeps lines beneath the markers added with drawShape.
        Line line =
            new Line(
                path.get(i).getXCoord(),
                path.get(i).getYCoord(),
                path.get(i + 1).getXCoord(),
                path.get(i + 1).getYCoord());
        line.setStroke(Color.ORANGE);
        line.setStrokeWidth(10);
        line.setStrokeLineCap(StrokeLineCap.ROUND);
        mapView.drawShapeBelowAll(line);
      }

      // If it's the floor changeover, draw the intermediary point. Compares
      // i-1, i, i+1 to detect the phase change.
      if ((path.get(i).getFloor() == floor)
          && (i > 0)
          && ((path.get(i).getFloor() == path.get(i + 1).getFloor())
              ^ (path.get(i - 1).getFloor() == path.get(i).getFloor()))) {

        // Blue marker where the path enters or leaves this floor: the XOR is true when exactly one
        // neighbour shares node i's floor. With floors 3,3,4, at i=1 the next node differs and the
        // previous matches, so node 1 is marked; a node whose neighbours are both on other floors
        // gets no marker.
        Circle circle = new Circle();

        circle.setCenterX(path.get(i).getXCoord());
        circle.setCenterY(path.get(i).getYCoord());
        circle.setRadius(15.0);
        circle.setFill(Color.BLUE);
        mapView.drawShape(circle);
      }

      // Draw the end marker, if we're on said floor
      if ((i == path.size() - 2) && (path.get(i + 1).getFloor() == floor)) {

        // On the last pass, i = n-2, the final node gets the red marker if it lies on the
        // displayed floor.
        Circle circle = new Circle();

        circle.setCenterX(path.get(i + 1).getXCoord());
        circle.setCenterY(path.get(i + 1).getYCoord());
        circle.setRadius(15.0);
        circle.setFill(Color.RED);
        mapView.drawShape(circle);
      }
    }
  }

  /**
   * The parameter shadows the field; only the map changes, so callers update floor themselves.
   */
  private void showFloor(int floor) {
    mapView.setFloor(floor);
  }

  /**
   * Handlers fire on mouse press, not on the button's action event, so they run only from mouse
   * input.
   */
  private JFXButton createButton(String text, EventHandler<MouseEvent> event) {
    var button = new JFXButton(text);
    button.addEventHandler(MouseEvent.MOUSE_PRESSED, event);
    return button;
  }

  /**
   * An invisible 50 px horizontal spacer at the top of the side pane.
   */
  private Separator createHorizontalSeparator() {
    Separator separator = new Separator();
    separator.setOrientation(Orientation.HORIZONTAL);
    separator.setPrefHeight(50);
    separator.setPrefWidth(Region.USE_COMPUTED_SIZE);
    separator.setVisible(false);
    return separator;
  }
}
