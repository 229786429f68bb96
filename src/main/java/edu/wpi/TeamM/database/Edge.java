/*
 * Represents a link between two map nodes, stored in the Edges table under an ID formed as
 * startID_endID. The static methods build SQL from SQLString-quoted IDs, run it through Database,
 * and rebuild Edge objects by loading each endpoint with Node.getNode, so every returned Edge
 * costs two extra node queries. Creation and deletion treat A_B and B_A as the same edge, while
 * getEdge(Node, Node) looks up only the given order. SQL and I/O errors are printed and swallowed,
 * so callers see null, an empty or partial list, or nothing.
 */
package edu.wpi.TeamM.database;

import java.io.FileWriter;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class Edge {

  /**
   * Both endpoints are final, so an Edge never changes ends; its ID is derived from them in
   * getEdgeID rather than stored.
   */
  private final Node startNode;
  private final Node endNode;

  public Edge(Node startNode, Node endNode) {
    this.startNode = startNode;
    this.endNode = endNode;
  }

  //a method to export edges to a csv file
  public static void exportEdges(String fileLocation) {
    // On a SQL or I/O error the stack trace is printed and the method returns normally, so a
    // caller cannot tell whether the file is complete.
    try {
      String edgesQuery = "SELECT * FROM Edges";
      ResultSet edgesRS = Database.executeQuery(edgesQuery);

      FileWriter myEdgesWriter = new FileWriter(fileLocation);
      myEdgesWriter.write("edgeID,startNode,endNode\n");

      while (edgesRS.next()) {
        String edgeID = edgesRS.getString("EDGEID");
        String startNode = edgesRS.getString("STARTNODE");
        String endNode = edgesRS.getString("ENDNODE");
        String line = edgeID + "," + startNode + "," + endNode + "\n";

        myEdgesWriter.write(line);
      }

      myEdgesWriter.close();
      edgesRS.close();
      System.out.println("Successfully wrote edges.csv to the file.");
    } catch (SQLException | IOException throwables) {
      throwables.printStackTrace();
    }
  }

  //a method to create an edge based on two given node ids. If the given edge already exists,
  //the edge isn't re-created.
  public static Edge createEdge(String startNodeID, String endNodeID) {
    // Two queries cover both orderings, so asking for (B, A) after (A, B) was stored finds the
    // existing row.
    ResultSet results =
        Database.executeQuery(
            "SELECT * FROM Edges WHERE StartNode = "
                + Database.SQLString(startNodeID)
                + " AND EndNode = "
                + Database.SQLString(endNodeID));
    ResultSet results2 =
        Database.executeQuery(
            "SELECT * FROM Edges WHERE StartNode = "
                + Database.SQLString(endNodeID)
                + " AND EndNode = "
                + Database.SQLString(startNodeID));

    try {
      if (results.next() || results2.next()) {
        System.out.println(
            "Edge " + startNodeID + "_" + endNodeID + " already exists, skipping...");
      } else {
        // The ID is startID_endID; for nodes A and B this inserts A_B with StartNode A and EndNode
        // B.
        String edgeUpdate =
            "INSERT INTO EDGES (EDGEID,STARTNODE,ENDNODE) VALUES ("
                + Database.SQLString(startNodeID + "_" + endNodeID)
                + ","
                + Database.SQLString(startNodeID)
                + ","
                + Database.SQLString(endNodeID)
                + ")";
        Database.executeUpdate(edgeUpdate);

        System.out.println(startNodeID + "_" + endNodeID + " Added");
      }
      results.close();
      results2.close();
    } catch (SQLException throwable) {
      throwable.printStackTrace();
    }

    // Runs whether the row was inserted, already existed or the check threw, so the returned Edge
    // reflects the arguments, not the stored row; a stored B_A still comes back with start A.
    Node startNode = Node.getNode(startNodeID);
    Node endNode = Node.getNode(endNodeID);

    Edge newEdge = new Edge(startNode, endNode);
    return newEdge;
  }

  //a method to delete an edge based on two given node ids
  public static void deleteEdge(String firstNode, String secondNode) {
    // Matches both orderings, so deleting (A, B) also removes a row stored as B_A.
    String edgeUpdate =
        "DELETE FROM Edges WHERE EdgeID = "
            + Database.SQLString(firstNode + "_" + secondNode)
            + "OR EdgeID = "
            + Database.SQLString(secondNode + "_" + firstNode);
    int edgesUpdated = Database.executeUpdate(edgeUpdate);

    System.out.println(edgesUpdated + " Edges Deleted");
  }

  public static ArrayList<Edge> getAllEdgesOnFloor(int floor) {
    ArrayList<Edge> allEdgesOnFloor = new ArrayList<>();
    // The OR join keeps an edge if either endpoint is on the floor, so a link from floor 1 to
    // floor 2 shows up for both floors; DISTINCT stops an edge with both ends on the floor from
    // appearing twice.
    String query =
        "SELECT DISTINCT StartNode,EndNode FROM EDGES "
            + "INNER JOIN Nodes ON Edges.StartNode = Nodes.NodeID OR Edges.EndNode = Nodes.NodeID "
            + "WHERE Nodes.Floor = "
            + floor;

    ResultSet rs = Database.executeQuery(query);
    try {
      while (rs.next()) {
        String startString = rs.getString("StartNode");
        String endString = rs.getString("EndNode");

        // Two node lookups per row; an exception mid-loop leaves the returned list holding only
        // the edges read so far.
        Node startNode = Node.getNode(startString);
        Node endNode = Node.getNode(endString);
        Edge edge = new Edge(startNode, endNode);

        allEdgesOnFloor.add(edge);
      }
        rs.close();

    } catch (Exception e) {
      e.printStackTrace();
    }

    return allEdgesOnFloor;
  }

  public static Edge getEdge(String eID) {
    Edge ret = null;
    String query = "SELECT * FROM Edges WHERE EdgeID = " + Database.SQLString(eID);

    ResultSet rs = Database.executeQuery(query);
    try {
      // No matching row prints a message and leaves ret null, which is what the caller receives.
      if (!rs.next()) {
        System.out.println("Edge with EdgeID: " + eID + "Not Found");
      } else {
        ret = new Edge(Node.getNode(rs.getString("StartNode")), Node.getNode(rs.getString("EndNode")));
      }
      rs.close();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return ret;
  }

  public static Edge getEdge(Node startNode, Node endNode) {
    Edge ret = null;
    // Order-sensitive: (A, B) searches only A_B, so an edge stored as B_A yields null.
    String edgeID = startNode.getNodeID() + "_" + endNode.getNodeID();
    String query = "SELECT * FROM Edges WHERE EdgeID = " + Database.SQLString(edgeID);

    ResultSet rs = Database.executeQuery(query);
    try {
      if (!rs.next()) {
        System.out.println("Edge with starting node " + startNode + " and ending ndoe " + endNode + " not found");
      } else {
        ret = new Edge(Node.getNode(rs.getString("StartNode")), Node.getNode(rs.getString("EndNode")));
      }
      rs.close();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return ret;
  }

  /**
   * Rebuilt in the same startID_endID format createEdge inserts, so it equals the stored ID except
   * when the pair was already stored in the reverse order.
   */
  public String getEdgeID() {
    return startNode.getNodeID() + "_" + endNode.getNodeID();
  }

  public Node getStartNode() {
    return startNode;
  }

  public Node getEndNode() {
    return endNode;
  }
}
