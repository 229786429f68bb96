package edu.wpi.TeamM;

import edu.wpi.TeamM.database.Database;
import edu.wpi.TeamM.pathfinding.CSVHandler;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class Main {

    public static void main(String[] args) throws FileNotFoundException, InterruptedException {

        // The database connects first, before the graph is built and the UI launches.
        Database.connectDB();

        // load the bundled node and edge csv files
        InputStream nodesFile = Mapp.class.getResourceAsStream("maps/MapMAllNodes.csv");
        InputStream edgesFile = Mapp.class.getResourceAsStream("maps/MapMAllEdges.csv");
        // parse the csv file into directed graph
        new CSVHandler(nodesFile, edgesFile);

        // launch blocks until the JavaFX application exits.
        Mapp.launch(Mapp.class, args);
    }
}
