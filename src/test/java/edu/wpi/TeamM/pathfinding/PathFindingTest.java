package edu.wpi.TeamM.pathfinding;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jfoenix.controls.JFXButton;
import com.jfoenix.controls.JFXTextField;

import edu.wpi.TeamM.KioskTest;
import edu.wpi.TeamM.UserSession;
import edu.wpi.TeamM.database.Edge;
import edu.wpi.TeamM.database.Node;

import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.control.Cell;
import javafx.scene.control.ScrollPane;
import javafx.scene.input.KeyCode;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.text.Text;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.testfx.util.WaitForAsyncUtils;

/**
 * The path finding screen as a user drives it: pick places by typing part of a name, press the
 * drawer's buttons, read the directions and the markers drawn on the map.
 */
class PathFindingTest extends KioskTest {
    // Two small graphs on floor 4, joined to nothing in the bundled map.
    private static final String[][] NODES = {
        // A corridor heading right past a side hallway on its left; at its end the Annex lies to the
        // left and the Wing straight on.
        {"PFTS0", "100", "100", "DEPT", "Pathtest Lobby"},
        {"PFTH1", "200", "100", "HALL", "Pathtest Hall 1"},
        {"PFTH2", "300", "100", "HALL", "Pathtest Hall 2"},
        {"PFTH3", "400", "100", "HALL", "Pathtest Hall 3"},
        {"PFTH4", "500", "100", "HALL", "Pathtest Hall 4"},
        {"PFTH5", "600", "100", "HALL", "Pathtest Hall 5"},
        {"PFTH6", "700", "100", "HALL", "Pathtest Hall 6"},
        {"PFTH7", "800", "100", "HALL", "Pathtest Hall 7"},
        {"PFTL1", "300", "20", "HALL", "Pathtest Side Hall"},
        {"PFTE", "800", "20", "DEPT", "Pathtest Annex"},
        {"PFTF", "900", "100", "DEPT", "Pathtest Wing"},
        // Two restrooms: A is nearer by straight line (100) and by route (141); B, tried next since its
        // straight line (120) is under A's route, has a route of 557.
        {"PFTQ", "700", "600", "DEPT", "Quicktest Desk"},
        {"PFTQH1", "750", "650", "HALL", "Quicktest Hall 1"},
        {"PFTR1", "800", "600", "REST", "Quicktest Restroom A"},
        {"PFTQH2", "950", "650", "HALL", "Quicktest Hall 2"},
        {"PFTR2", "700", "480", "REST", "Quicktest Restroom B"},
    };
    private static final String[][] EDGES = {
        {"PFTS0", "PFTH1"}, {"PFTH1", "PFTH2"}, {"PFTL1", "PFTH2"}, {"PFTH2", "PFTH3"},
        {"PFTH3", "PFTH4"}, {"PFTH4", "PFTH5"}, {"PFTH5", "PFTH6"}, {"PFTH6", "PFTH7"},
        {"PFTH7", "PFTE"}, {"PFTH7", "PFTF"},
        {"PFTQ", "PFTQH1"}, {"PFTQH1", "PFTR1"}, {"PFTQ", "PFTQH2"}, {"PFTQH2", "PFTR2"},
    };

    @BeforeAll
    static void addTestMap() {
        for (String[] n : NODES) {
            Node.createNode(n[0], Integer.parseInt(n[1]), Integer.parseInt(n[2]), 4, "Faulkner", n[3], n[4],
                    n[4], "M");
        }
        for (String[] e : EDGES) {
            Edge.createEdge(e[0], e[1]);
        }
    }

    @AfterAll
    static void removeTestMap() {
        for (String[] e : EDGES) {
            Edge.deleteEdge(e[0], e[1]);
        }
        for (String[] n : NODES) {
            Node.deleteNode(n[0]);
        }
        UserSession.algorithmType = "AStar";
    }

    private void open(String algorithm) {
        UserSession.algorithmType = algorithm;
        load("views/PathFinding.fxml");
        // let the drawer finish opening
        sleep(1000);
    }

    /** Types part of a name into the field with this prompt and clicks the suggestion. */
    private void pick(String prompt, String typed, String nodeID) {
        String suggestion = Node.getNode(nodeID).toString();
        clickOn((javafx.scene.Node n) -> n instanceof JFXTextField && prompt.equals(((JFXTextField) n).getPromptText()));
        push(KeyCode.CONTROL, KeyCode.A).write(typed);
        WaitForAsyncUtils.waitForFxEvents();
        clickOn((javafx.scene.Node n) -> n instanceof Cell && n.isVisible()
                && suggestion.equals(((Cell<?>) n).getText()));
        WaitForAsyncUtils.waitForFxEvents();
    }

    private void press(String text) {
        clickOn((javafx.scene.Node n) -> n instanceof JFXButton && text.equals(((JFXButton) n).getText()));
        WaitForAsyncUtils.waitForFxEvents();
    }

    private String directions() {
        return ((Text) find("textualDirections")).getText();
    }

    private boolean redBackground() {
        return ((ScrollPane) find("floatingTextBox")).getStyleClass().contains("red-background");
    }

    /** Centres "x,y" of the markers of this colour drawn on the map. */
    private List<String> markers(Color color) {
        return from((javafx.scene.Node) find("mapAnchorPane")).lookup((javafx.scene.Node n) -> n instanceof Circle).queryAll()
                .stream().map(n -> (Circle) n).filter(c -> color.equals(c.getFill()))
                .map(c -> (int) c.getCenterX() + "," + (int) c.getCenterY()).collect(Collectors.toList());
    }

    @ParameterizedTest
    @ValueSource(strings = {"AStar", "BFS", "DFS"})
    void routeBetweenFloorsIsDrawnAndDescribedThenAnUnreachableEndIsRefused(String algorithm) {
        open(algorithm);
        pick("Current Location", "Caffet", "MRETL00101");
        pick("Destination", "Neurol", "MDEPT00103");
        press("Search");

        assertTrue(directions().contains("- Head to floor 3"), directions());
        assertFalse(redBackground());
        // the start floor shows the start marker at the Caffeteria
        assertEquals(List.of("150,600"), markers(Color.GREEN));
        assertTrue(markers(Color.RED).isEmpty());
        // the destination floor shows where the route arrives and the end marker at Neurology
        press("3");
        assertEquals(List.of("450,80"), markers(Color.RED));
        assertEquals(1, markers(Color.BLUE).size());
        assertTrue(markers(Color.GREEN).isEmpty());

        // after that search, a destination no route reaches
        pick("Destination", "Pathtest Ann", "PFTE");
        press("Search");
        assertEquals("Apologies, the requested route could not be found!", directions());
        assertTrue(redBackground());
    }

    @Test
    void quickRouteGoesToTheBathroomNearestByRoute() {
        open("AStar");
        pick("Current Location", "Quicktest De", "PFTQ");
        press("4");
        press("Bathroom");
        assertEquals(List.of("700,600"), markers(Color.GREEN));
        assertEquals(List.of("800,600"), markers(Color.RED));
    }

    @ParameterizedTest
    @ValueSource(strings = {"AStar", "BFS", "DFS"})
    void quickRouteKeepsToTheFloorShownAndSaysWhenItReachesNone(String algorithm) {
        open(algorithm);
        // from the default start on floor 3
        press("1");
        press("Bathroom");
        assertTrue(directions().contains("- Head to floor 1"), directions());

        // after that route, from a place that reaches no restroom
        pick("Current Location", "Pathtest Lob", "PFTS0");
        press("4");
        press("Bathroom");
        assertEquals("Apologies, the requested route could not be found!", directions());
    }

    @Test
    void directionsKeepGoingStraightAndCountSideHallways() {
        open("AStar");
        pick("Current Location", "Pathtest Lob", "PFTS0");
        pick("Destination", "Pathtest Wi", "PFTF");
        press("Search");
        assertEquals("- Keep Going Straight at Pathtest Hall 6", directions());

        pick("Destination", "Pathtest Ann", "PFTE");
        press("Search");
        assertEquals("- Keep Going Straight at Pathtest Hall 6\n- Take the 2nd left at Pathtest Annex", directions());
    }

    @Test
    void missingOrSameEndsShowTheirMessagesUntilClearAll() {
        open("AStar");
        press("Search");
        assertEquals("Please select a start and end!", directions());
        assertTrue(redBackground());

        press("Clear All");
        assertEquals("Welcome to Lakeside Medical Center", directions());
        assertFalse(redBackground());

        pick("Current Location", "Gift Sh", "MRETL00201");
        pick("Destination", "Gift Sh", "MRETL00201");
        press("Search");
        assertEquals("Your starting and ending destinations are the same!", directions());
        assertTrue(redBackground());
    }
}
