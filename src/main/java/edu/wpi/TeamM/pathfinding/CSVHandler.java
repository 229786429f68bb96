/*
 * Loads nodes and edges from two CSV streams into the database when constructed, and does nothing
 * if the NODES table already has rows. For each stream the first line is read and dropped as a
 * header, then every later line is split on commas. All node rows are created before any edge row
 * is read.
 */
package edu.wpi.TeamM.pathfinding;

import edu.wpi.TeamM.database.Database;
import edu.wpi.TeamM.database.Edge;
import edu.wpi.TeamM.database.Node;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CSVHandler {

    public CSVHandler(InputStream nodesFile, InputStream edgesFile) {

        BufferedReader reader;
        String line;


        // A plain comma split, so a field that holds a comma itself shifts every later column.
        String delimiter = ",";

        // skips the import if the table is already populated
        if (Database.isTablePopulated("NODES")) {
            System.out.println("Table was already imported, skipping...");
        } else {

            /*-------------------NODES---------------------*/
            try {
                reader = new BufferedReader(new InputStreamReader(nodesFile));

                reader.readLine();

                while ((line = reader.readLine()) != null) {
                    String[] nodeString = line.split(delimiter);
                    // Needs nine columns: an ID, three integers, then five strings. A missing
                    // column or non-integer text throws out of the constructor, since only
                    // IOException is caught.
                    Node.createNode(
                            nodeString[0],
                            Integer.parseInt(nodeString[1]),
                            Integer.parseInt(nodeString[2]),
                            Integer.parseInt(nodeString[3]),
                            nodeString[4],
                            nodeString[5],
                            nodeString[6],
                            nodeString[7],
                            nodeString[8]);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            /*-------------------EDGES---------------------*/

            try {
                reader = new BufferedReader(new InputStreamReader(edgesFile));
                reader.readLine();

                while ((line = reader.readLine()) != null) {
                    String[] edgeString = line.split(delimiter);
                    // Column 0 of an edge row is never read; only columns 1 and 2 go to
                    // Edge.createEdge.
                    Edge.createEdge(edgeString[1], edgeString[2]);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
