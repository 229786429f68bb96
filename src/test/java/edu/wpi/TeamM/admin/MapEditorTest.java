/*
 * Works the map editor through mouse actions and checks the database after each: creating,
 * renaming and deleting a location from right-click menus, joining two locations with a path and
 * removing it, switching floors, and choosing the path-finding algorithm. The drawn circles are
 * compared with the floor's stored nodes as sorted "x,y" lists.
 */
package edu.wpi.TeamM.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jfoenix.controls.JFXTextField;

import edu.wpi.TeamM.KioskTest;
import edu.wpi.TeamM.UserSession;
import edu.wpi.TeamM.database.Node;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Line;

import org.junit.jupiter.api.Test;

class MapEditorTest extends KioskTest {

    private List<Circle> circles() {
        // Finds every node with the circle style class, which are the drawn locations.
        return from(root()).lookup(".circle").queryAllAs(Circle.class).stream().collect(Collectors.toList());
    }

    private Circle circleAt(int x, int y) {
        // Exact coordinates are required; if no drawn circle is there, the test fails.
        return circles().stream().filter(c -> c.getCenterX() == x && c.getCenterY() == y).findFirst().orElseThrow();
    }

    /** The drawn locations as "x,y", sorted, against those of a floor in the database. */
    private List<String> drawn() {
        // Casting to int drops any fraction, so a center at 700.6 reads as 700; sorting ignores
        // drawing order but still counts duplicates.
        return circles().stream().map(c -> (int) c.getCenterX() + "," + (int) c.getCenterY()).sorted().collect(Collectors.toList());
    }

    private static List<String> stored(int floor) {
        return Node.getAllNodesOnFloor(floor).values().stream().map(n -> n.getXCoord() + "," + n.getYCoord()).sorted().collect(Collectors.toList());
    }

    @Test
    void createUpdateAndDeleteALocation() {
        load("views/MapEditor.fxml");
        // These are the IDs on floor 3 before the click; the editor opens on floor 3, as the
        // floor-switch test also checks.
        Set<String> before = new HashSet<>(Node.getAllNodesOnFloor(3).keySet());
        Pane drawing = (Pane) circles().get(0).getParent();
        // The click goes through this pane's coordinates, so the point (700, 640) in the pane
        // becomes the screen point clicked.
        rightClickOn(drawing.localToScreen(700, 640));
        clickOn("Create Location");

        Set<String> added = new HashSet<>(Node.getAllNodesOnFloor(3).keySet());
        added.removeAll(before);
        // Exactly one node is new, the one just created, and its ID is read from the difference.
        assertEquals(1, added.size());
        String id = added.iterator().next();
        Node created = Node.getNode(id);
        try {
            assertEquals("HALL", created.getNodeType());
            assertEquals("Hallway", created.getLongName());
            // Allows two units either way for rounding between the click point and the stored
            // coordinate.
            assertEquals(700, created.getXCoord(), 2);
            assertEquals(stored(3), drawn());

            rightClickOn(circleAt(created.getXCoord(), created.getYCoord()));
            // The edit form's long-name field is found by the default text it shows.
            JFXTextField longName = lookup((javafx.scene.Node n) -> n instanceof JFXTextField
                    && "Hallway".equals(((JFXTextField) n).getText())).query();
            interact(() -> longName.setText("Renamed Lab"));
            clickOn("Update Location");
            assertEquals("Renamed Lab", Node.getNode(id).getLongName());

            rightClickOn(circleAt(created.getXCoord(), created.getYCoord()));
            clickOn("Delete Location");
            assertNull(Node.getNode(id));
            // After the deletion the drawing again matches the stored floor, so the circle was
            // removed as well.
            assertEquals(stored(3), drawn());
        } finally {
            Node.deleteNode(id);
        }
    }

    @Test
    void addAndDeleteAPath() {
        // Both nodes are on floor 3, the floor the editor shows when it opens, so their circles
        // are drawn.
        Node.createNode("MTEST00203", 100, 640, 3, "Faulkner", "HALL", "Path End A", "End A", "M");
        Node.createNode("MTEST00303", 250, 640, 3, "Faulkner", "HALL", "Path End B", "End B", "M");
        try {
            load("views/MapEditor.fxml");
            clickOn("#createEdgeButton");
            assertEquals("Create Path", ((Label) find("editStatus")).getText());
            // In path mode, a click on the first circle and then on the second makes the edge.
            clickOn(circleAt(100, 640));
            clickOn(circleAt(250, 640));
            assertTrue(Node.getChildren("MTEST00203").contains("MTEST00303"));

            // The new line is found by its start and end x, which are those of the two nodes.
            Line line = from(root()).lookup(".line").queryAllAs(Line.class).stream()
                    .filter(l -> l.getStartX() == 100 && l.getEndX() == 250).findFirst().orElseThrow();
            rightClickOn(line);
            clickOn("Delete Path");
            assertFalse(Node.getChildren("MTEST00203").contains("MTEST00303"));
            // A line with no scene has been taken off the drawing.
            assertNull(line.getScene());
        } finally {
            Node.deleteNode("MTEST00203");
            Node.deleteNode("MTEST00303");
        }
    }

    @Test
    void switchFloorDrawsThatFloor() {
        load("views/MapEditor.fxml");
        assertEquals(stored(3), drawn());
        ChoiceBox<Integer> floor = find("floorDropDown");
        interact(() -> floor.setValue(1));
        assertEquals(stored(1), drawn());
    }

    @Test
    void chosenAlgorithmIsTheOnePathFindingUses() {
        load("views/MapEditor.fxml");
        ComboBox<String> algorithm = find("algorithmSelector");
        assertEquals(UserSession.algorithmType, algorithm.getValue());
        try {
            interact(() -> algorithm.setValue("BFS"));
            assertEquals("BFS", UserSession.algorithmType);
            // Reloading the editor still shows BFS, read back from the session.
            load("views/MapEditor.fxml");
            assertEquals("BFS", ((ComboBox<?>) find("algorithmSelector")).getValue());
        } finally {
            // Sets the session back to AStar for later tests.
            UserSession.updateMapAlgorithm("AStar");
        }
    }
}
