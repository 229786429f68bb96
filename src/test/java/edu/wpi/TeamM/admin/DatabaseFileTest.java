/*
 * Exports nodes, edges and the full set of tables to CSV files in a temporary folder and imports
 * them back, checking field values and that row counts return to what they were. Another test runs
 * the clear-database countdown through a cancel and then a full run. Each test removes the rows it
 * adds. The clearing test reloads the bundled map and reconnects, so later classes start as usual.
 */
package edu.wpi.TeamM.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.wpi.TeamM.KioskTest;
import edu.wpi.TeamM.Mapp;
import edu.wpi.TeamM.database.Database;
import edu.wpi.TeamM.database.DatabaseFacade;
import edu.wpi.TeamM.database.Edge;
import edu.wpi.TeamM.database.FileHandler;
import edu.wpi.TeamM.database.Node;
import edu.wpi.TeamM.database.services.CleaningService;
import edu.wpi.TeamM.database.services.InternalTransport;
import edu.wpi.TeamM.database.userdata.User;
import edu.wpi.TeamM.pathfinding.CSVHandler;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javafx.scene.control.Label;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.testfx.util.WaitForAsyncUtils;

/** Where a handler asks for a file or folder, the test calls what it calls with a path in a temp dir. */
class DatabaseFileTest extends KioskTest {
    /**
     * JUnit gives each test a fresh empty directory and deletes it afterwards.
     */
    @TempDir Path dir;

    /** The first row holding the value, keyed by the file's header. */
    private static Map<String, String> row(Path file, String value) throws Exception {
        List<String> lines = Files.readAllLines(file);
        String[] header = lines.get(0).split(",");
        for (String line : lines.subList(1, lines.size())) {
            String[] fields = line.split(",");
            // The value must equal a whole field, not part of one, and the first such data row
            // wins.
            if (Arrays.asList(fields).contains(value)) {
                // The matched row must split into as many fields as the header has, or the map
                // would pair names with the wrong values.
                assertEquals(header.length, fields.length);
                Map<String, String> row = new HashMap<>();
                for (int i = 0; i < header.length; i++) {
                    row.put(header[i], fields[i]);
                }
                return row;
            }
        }
        // No row holds the value; callers then fail on the get they chain onto it.
        return null;
    }

    /** The first column of the first row the query finds for the key. */
    private static String stored(String query, String key) throws Exception {
        // Try-with-resources closes the statement, and with it the result set, after the value is
        // read.
        try (PreparedStatement statement = Database.connection.prepareStatement(query)) {
            statement.setString(1, key);
            ResultSet result = statement.executeQuery();
            // Fails with the key as its message when the query finds no row.
            assertTrue(result.next(), key);
            return result.getString(1);
        }
    }

    @Test
    void exportNodesAndEdgesThenImportThemBack() throws Exception {
        // The test node sits on floor 3 with an edge to a node of the bundled map, so the export
        // has one known node and one known edge to find.
        Node.createNode("MTEST00103", 700, 640, 3, "Faulkner", "DEPT", "Export Room", "Export", "M");
        Edge.createEdge("MTEST00103", "MSERV00903");
        try {
            load("views/DownloadCSV.fxml");
            Path nodes = dir.resolve("nodes.csv");
            Path edges = dir.resolve("edges.csv");
            DatabaseFacade.exportNodes(nodes.toString());
            DatabaseFacade.exportEdges(edges.toString());
            int nodeCount = Database.getRowCount("NODES");
            int edgeCount = Database.getRowCount("EDGES");
            // Each file holds a header line plus one line per table row.
            assertEquals(nodeCount + 1, Files.readAllLines(nodes).size());
            assertEquals(edgeCount + 1, Files.readAllLines(edges).size());
            Map<String, String> node = row(nodes, "MTEST00103");
            assertEquals("700", node.get("xcoord"));
            assertEquals("3", node.get("floor"));
            assertEquals("DEPT", node.get("nodeType"));
            assertEquals("Export Room", node.get("longName"));
            // Edge rows are found by their ID, the start and end node IDs joined with an
            // underscore.
            assertEquals("MSERV00903", row(edges, "MTEST00103_MSERV00903").get("endNode"));

            // The node is deleted so that only the import can bring it back.
            Node.deleteNode("MTEST00103");
            load("views/UpdateDatabase.fxml");
            FileHandler.importNode(nodes.toString());
            FileHandler.importEdge(edges.toString());
            assertEquals("Export Room", Node.getNode("MTEST00103").getLongName());
            assertTrue(Node.getChildren("MTEST00103").contains("MSERV00903"));
            // Counts equal to those taken before the deletion show that the import restored the
            // rows without adding duplicates.
            assertEquals(nodeCount, Database.getRowCount("NODES"));
            assertEquals(edgeCount, Database.getRowCount("EDGES"));
        } finally {
            // Runs even when an assertion fails, so the test node does not stay in the map for
            // later tests.
            Node.deleteNode("MTEST00103");
        }
    }

    @Test
    void exportAllWithATransportStoredThenImportAll() throws Exception {
        Timestamp now = new Timestamp(System.currentTimeMillis());
        // The nanoTime suffixes make the patient and details unique, so row and stored find only
        // this run's records.
        String patient = "i4patient" + System.nanoTime();
        String spill = "i4spill" + System.nanoTime();
        InternalTransport.createInternalTransport(patient, "MHALL00103", "MSERV00903", now, now, "Pending", "Wheelchair");
        CleaningService.createCleaningService("NONE", "NONE", "MHALL00203", "Pending", now, "High", spill);
        CleaningService.createCleaningService("NONE", "NONE", "MHALL00203", "Pending", now, "Low", spill + ", wet");
        int nodeCount = Database.getRowCount("NODES");
        int edgeCount = Database.getRowCount("EDGES");

        load("views/DownloadCSV.fxml");
        // Writes one file per table into the folder, under the names the assertions below read.
        FileHandler.exportAll(dir.toString());
        assertEquals("MSERV00903", row(dir.resolve("transportExported.csv"), patient).get("DESTINATION"));
        Map<String, String> cleaning = row(dir.resolve("cleaningsExported.csv"), spill);
        assertEquals(spill, cleaning.get("DETAILS"));
        assertEquals("High", cleaning.get("URGENCY"));

        load("views/UpdateDatabase.fxml");
        FileHandler.importAll(dir.toString());
        // After the re-import the node and edge counts are unchanged and the admin's password
        // still verifies.
        assertEquals(nodeCount, Database.getRowCount("NODES"));
        assertEquals(edgeCount, Database.getRowCount("EDGES"));
        assertTrue(User.getUserByUsername("admin").isPasswordCorrect("admin"));
        String urgency = "SELECT URGENCY FROM CLEANINGSERVICES WHERE DETAILS = ?";
        assertEquals("High", stored(urgency, spill));
        // a comma in the details stays in them
        assertEquals("Low", stored(urgency, spill + ", wet"));
        assertEquals("MSERV00903", stored("SELECT DESTINATION FROM INTERNALTRANSPORTSERVICES WHERE PATIENTID = ?", patient));
    }

    @Test
    void clearDatabaseCountdownCancelledThenRunToItsEnd() throws Exception {
        int nodeCount = Database.getRowCount("NODES");
        try {
            load("views/UpdateDatabase.fxml");
            // The time of the first click anchors the later wait.
            long start = System.currentTimeMillis();
            clickOn("#clearButton");
            sleep(1000);
            assertTrue(((Label) find("countdownTimer")).getText().startsWith("1"));
            clickOn("#cancelButton");
            assertNotNull(find("clearButton"));

            // After a pause the countdown starts again, so it ends later than the cancelled one
            // would have.
            sleep(2000);
            clickOn("#clearButton");
            Label countdown = find("countdownTimer");
            // The cancelled countdown would have run out by now.
            sleep(start + 14500 - System.currentTimeMillis());
            // Nodes still present at this point show that the cancelled countdown did not clear
            // the database.
            assertEquals(nodeCount, Database.getRowCount("NODES"));

            // Waits up to ten seconds for the label to reach zero, then lets queued FX events run
            // before the tables are counted.
            WaitForAsyncUtils.waitFor(10, TimeUnit.SECONDS, () -> "00.00".equals(countdown.getText()));
            WaitForAsyncUtils.waitForFxEvents();
            assertEquals(0, Database.getRowCount("NODES"));
            assertEquals(0, Database.getRowCount("EDGES"));
            assertEquals(0, Database.getRowCount("USERS"));
        } finally {
            // The later test classes expect the bundled map and the admin and staff users.
            new CSVHandler(
                    Mapp.class.getResourceAsStream("maps/MapMAllNodes.csv"),
                    Mapp.class.getResourceAsStream("maps/MapMAllEdges.csv"));
            Database.connectDB();
            load("views/MainScreen.fxml");
        }
    }
}
