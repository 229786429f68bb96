package edu.wpi.TeamM.database;

import java.io.FileWriter;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/**
 * Row of the Nodes table plus per-search pathfinding state; the JavaFX properties let table views
 * bind to each column.
 */
public class Node implements Comparable<Node> {
  private final StringProperty nodeID = new SimpleStringProperty("");
  private final IntegerProperty xCoord = new SimpleIntegerProperty(0);
  private final IntegerProperty yCoord = new SimpleIntegerProperty(0);
  private final IntegerProperty floor = new SimpleIntegerProperty(0);
  private final StringProperty building = new SimpleStringProperty("");
  private final StringProperty nodeType = new SimpleStringProperty("");
  private final StringProperty longName = new SimpleStringProperty("");
  private final StringProperty shortName = new SimpleStringProperty("");
  private final StringProperty teamAssigned = new SimpleStringProperty("");
  //For Pathfinding
  private Node parent;
  private double localF;
  private double globalF;

  /**
   * Package-private: outside code gets nodes from createNode, createNewNode, getNode or the map
   * queries.
   */
  Node(
      String nodeID,
      int xcoord,
      int ycoord,
      int floor,
      String building,
      String nodeType,
      String longName,
      String shortName,
      String teamAssigned) {
    this.nodeID.setValue(nodeID);
    this.xCoord.setValue(xcoord);
    this.yCoord.setValue(ycoord);
    this.floor.setValue(floor);
    this.building.setValue(building);
    this.nodeType.setValue(nodeType);
    this.longName.setValue(longName);
    this.shortName.setValue(shortName);
    this.teamAssigned.setValue(teamAssigned);
    // Infinity marks a node no search has reached yet; resetValues restores the same state between
    // searches.
    localF = Double.POSITIVE_INFINITY;
    globalF = Double.POSITIVE_INFINITY;
  }

  /**
   * Writes every Nodes row as one comma-joined line under a fixed header; SQL and IO errors are
   * printed, not thrown.
   */
  public static void exportNodes(String fileLocation) {
    System.out.println("Attempting to export to CSV...");
    try {
      String query = "SELECT * FROM Nodes";
      ResultSet rs = Database.executeQuery(query);
      FileWriter myWriter = new FileWriter(fileLocation);
      // this is the first line of the CSV
      myWriter.write("nodeID,xcoord,ycoord,floor,building,nodeType,longName,shortName,teamAssigned\n");
      while (rs.next()) {

        String nodeID = rs.getString("NODEID");
        String xcoord = rs.getString("XCOORD");
        String ycoord = rs.getString("YCOORD");
        String floor = rs.getString("FLOOR");
        String building = rs.getString("BUILDING");
        String nodeType = rs.getString("NODETYPE");
        // LDESCRIPTION and SDESCRIPTION go under the longName and shortName headings, so field
        // order here must keep matching the header line.
        String longName = rs.getString("LDESCRIPTION");
        String shortName = rs.getString("SDESCRIPTION");
        String teamAssigned = rs.getString("TEAMASSIGNED");
        String line =
            nodeID
                + ","
                + xcoord
                + ","
                + ycoord
                + ","
                + floor
                + ","
                + building
                + ","
                + nodeType
                + ","
                + FileHandler.csvValue(longName)
                + ","
                + FileHandler.csvValue(shortName)
                + ","
                + teamAssigned
                + "\n";

        myWriter.write(line);
      }
      myWriter.close();
      rs.close();

      System.out.println("Successfully wrote nodes.csv to the file.");
    } catch (SQLException | IOException throwables) {
      throwables.printStackTrace();
    }
  }

  /**
   * Attempts to create a new node in the database
   *
   * @param nodeID The ID of the new node
   * @param xCoord The xCoord of the new node
   * @param yCoord The yCoord of the new node
   * @param floor The floor of the new node
   * @param building The building of the new node
   * @param nodeType The type of new node, e.g. "DEPT"
   * @param lDescription The long description of the node
   * @param sDescription The short description of the node
   * @param teamAssigned the team the node is assigned to
   * @return The node just created
   */
  public static Node createNode(
      String nodeID,
      int xCoord,
      int yCoord,
      int floor,
      String building,
      String nodeType,
      String lDescription,
      String sDescription,
      String teamAssigned) {

    // The INSERT runs only when no row has this ID; an existing row is never overwritten.
    ResultSet results =
        Database.executeQuery(
            "SELECT NodeID FROM Nodes WHERE NodeID = " + Database.SQLString(nodeID));
    try {
      if (!results.next()) {
        String nodeUpdate =
            "INSERT INTO NODES "
                + "(NODEID,XCOORD,YCOORD,FLOOR,BUILDING,NODETYPE,LDESCRIPTION,SDESCRIPTION,TEAMASSIGNED) "
                + "VALUES ("
                + Database.SQLString(nodeID)
                + ","
                + xCoord
                + ","
                + yCoord
                + ","
                + floor
                + ","
                + Database.SQLString(building)
                + ","
                + Database.SQLString(nodeType)
                + ","
                + Database.SQLString(lDescription)
                + ","
                + Database.SQLString(sDescription)
                + ","
                + Database.SQLString(teamAssigned)
                + ")";
        Database.executeUpdate(nodeUpdate);
        System.out.println(nodeID + " Was Added");
      } else {
        System.out.println(nodeID + " Already Exists");
      }
      results.close();
    } catch (SQLException throwables) {
      throwables.printStackTrace();
    }

    // Built from the arguments, not read back, so when the ID already existed or the insert failed
    // the returned node can differ from the stored row.
    return new Node(nodeID, xCoord, yCoord, floor, building, nodeType, lDescription, sDescription, teamAssigned);
  }

  /**
   * This method is used to find a precreated node
   *
   * @param nID - the nodeID of the node you are trying to get
   * @return - the associated node object
   */
  public static Node getNode(String nID) {
    ResultSet results;
    String query = "SELECT * FROM Nodes WHERE NodeID = " + Database.SQLString(nID);
    results = Database.executeQuery(query);
    try {
      // Only the first matching row is used; null means no row or a SQL error.
      if (!results.next()) {
        System.out.println("Node with ID " + nID + " was NULL");
        results.close();
        return null;
      }
      Node node = resultSetToNode(results);
      results.close();
      return node;
    } catch (SQLException throwables) {
      throwables.printStackTrace();
      return null;
    }
  }

  /**
   * Attempts to delete the Node from the database with the matching ID.
   *
   * @param nID the ID of the Node to delete
   */
  public static void deleteNode(String nID) {
    // Deleting an ID that is not present changes nothing and prints "0 Nodes Deleted".
    String nodeUpdate = "DELETE FROM Nodes WHERE nodeID = " + Database.SQLString(nID);
    int nodesUpdated = Database.executeUpdate(nodeUpdate);
    System.out.println(nodesUpdated + " Nodes Deleted");
  }

  /**
   * updateNodePos allows you to change the position of a node
   *
   * @param nID the nodeID of the node you want to change
   * @param newX the new XCoord for the given nodeID
   * @param newY the new YCoord for the given nodeID
   */
  public static void updateNodePos(String nID, int newX, int newY) {
    // Numbers are inlined as they are and strings go through Database.SQLString, the same pattern
    // as every update below; an unknown ID reports 0 lines changed.
    String update =
        "UPDATE Nodes SET XCoord = " + newX + ", YCoord = " + newY + " WHERE NodeID = "
            + Database.SQLString(nID);
    int linesChanged = Database.executeUpdate(update);
    System.out.println(linesChanged + " Lines Changed");
  }

  public static void updateNodeBuilding(String nID, String givenBuilding) {
    String update =
        "UPDATE Nodes SET building = " + Database.SQLString(givenBuilding) + " WHERE NodeID = "
            + Database.SQLString(nID);
    int linesChanged = Database.executeUpdate(update);
    System.out.println(linesChanged + " Lines Changed");
  }

  public static void updateNodeLongName(String nID, String givenName) {
    String update =
        "UPDATE Nodes SET ldescription = " + Database.SQLString(givenName) + " WHERE NodeID = "
            + Database.SQLString(nID);
    int linesChanged = Database.executeUpdate(update);
    System.out.println(linesChanged + " Lines Changed");
  }

  public static void updateNodeShortName(String nID, String givenName) {
    String update =
        "UPDATE Nodes SET sdescription = " + Database.SQLString(givenName) + " WHERE NodeID = "
            + Database.SQLString(nID);
    int linesChanged = Database.executeUpdate(update);
    System.out.println(linesChanged + " Lines Changed");
  }

  public static void updateNodeTeamAssigned(String nID, String givenTeam) {
    String update =
        "UPDATE Nodes SET teamassigned = " + Database.SQLString(givenTeam) + " WHERE NodeID = "
            + Database.SQLString(nID);
    int linesChanged = Database.executeUpdate(update);
    System.out.println(linesChanged + " Lines Changed");
  }

  public static void updateNodeFloor(String nID, int givenFloor) {
    String update =
        "UPDATE Nodes SET floor = " + givenFloor + " WHERE NodeID = " + Database.SQLString(nID);
    int linesChanged = Database.executeUpdate(update);
    System.out.println(linesChanged + " Lines Changed");
  }

  public static void updateNodeXCord(String nID, int givenXCoord) {
    String update =
        "UPDATE Nodes SET xcoord = " + givenXCoord + " WHERE NodeID = " + Database.SQLString(nID);
    int linesChanged = Database.executeUpdate(update);
    System.out.println(linesChanged + " Lines Changed");
  }

  public static void updateNodeYCord(String nID, int givenYCoord) {
    String update =
        "UPDATE Nodes SET ycoord = " + givenYCoord + " WHERE NodeID = " + Database.SQLString(nID);
    int linesChanged = Database.executeUpdate(update);
    System.out.println(linesChanged + " Lines Changed");
  }

  //NodeType Methods
  /**
   * returns a hash map containing all nodes with a given type
   *
   * @param type the type of the nodes that will be returned
   * @return a hashmap where the key is the nodeID and the value is the node with an equal type
   */
  public static HashMap<String, Node> getAllNodesOfType(String type) {
    String query = "Select * FROM Nodes WHERE NodeType = " + Database.SQLString(type);
    return fillHashMapWithNodes(query);
  }
  /**
   * returns a hash map containing all nodes with a given type on a given floor
   *
   * @param type the type of the nodes that will be returned
   * @param floor the floor the returned nodes are on
   * @return a hashmap where the key is the nodeID and the value is the node with an equal type
   */
  public static HashMap<String, Node> getAllNodesOfTypeOnFloor(String type, int floor) {
    String query =
        "SELECT * FROM Nodes WHERE NodeType = " + Database.SQLString(type) + " AND Floor = " + floor;
    return fillHashMapWithNodes(query);
  }

  public static HashMap<String, Node> getAllNodesOfNonTypeOnFloor(String nonType, int floor) {

    String query =
        "SELECT * FROM Nodes WHERE NodeType != " + Database.SQLString(nonType) + " AND Floor = "
            + floor;
    return fillHashMapWithNodes(query);
  }

  /**
   * SQL's != is never true against NULL, so rows with no NodeType are left out here and in
   * getAllNodesOfNonTypeOnFloor.
   */
  public static HashMap<String, Node> getAllNodesOfNonType(String nonType) {
    String query = "SELECT * FROM Nodes WHERE NodeType != " + Database.SQLString(nonType);
    return fillHashMapWithNodes(query);
  }

  /**
   * Keyed by nodeID, so a repeated ID keeps only the last row read; after a SQLException the nodes
   * read so far are still returned.
   */
  private static HashMap<String, Node> fillHashMapWithNodes(final String query) {
    final HashMap<String, Node> ret = new HashMap<>();
    final ResultSet rs = Database.executeQuery(query);

    try {
      while (rs.next()) {
        final Node temp = resultSetToNode(rs);
        ret.put(temp.getNodeID(), temp);
      }
      rs.close();
    } catch (final SQLException e) {
      e.printStackTrace();
    }
    return ret;
  }

  /**
   * returns a list containing all connections to a given nodeID
   *
   * @param nodeID the nodeID of the node you want to find the connections from
   * @return a list of the nodeIDs connected to the given node by an edge
   */
  public static ArrayList<String> getChildren(String nodeID) {

    String query = "SELECT StartNode FROM Edges WHERE EndNode = " + Database.SQLString(nodeID);
    String query2 = "SELECT EndNode FROM Edges Where StartNode = " + Database.SQLString(nodeID);
    ResultSet rs = Database.executeQuery(query);
    ResultSet rs2 = Database.executeQuery(query2);
    ArrayList<String> temp = new ArrayList<>();
    try {
      while (rs.next()) {
        temp.add(rs.getString("StartNode"));
      }
      rs.close();
      while (rs2.next()) {
        temp.add(rs2.getString("EndNode"));
      }
      rs2.close();
    } catch (NullPointerException | SQLException e) {
      e.printStackTrace();
    }
    return temp;
  }

  /**
   * method which converts a query with filled 'ResultSet' and converts it to a node object
   *
   * @param rs filled ResultSet
   * @return a node object which contains all data from the 'ResultSet' given
   */
  private static Node resultSetToNode(ResultSet rs) {
    Node temp = null;
    try {
      temp =
          new Node(
              rs.getString("nodeID"),
              rs.getInt("xCoord"),
              rs.getInt("YCoord"),
              rs.getInt("Floor"),
              rs.getString("Building"),
              rs.getString("NodeType"),
              rs.getString("LDescription"),
              rs.getString("SDescription"),
              rs.getString("TeamAssigned"));
    } catch (SQLException throwables) {
      throwables.printStackTrace();
    }
    return temp;
  }

  /**
   * returns a hashmap containing all nodes on a given floor
   *
   * @param floorNumber the floor number containing all nodes you would like to return
   * @return a hashmap containing all nodes on floor of matching floorNumber
   */
  public static HashMap<String, Node> getAllNodesOnFloor(int floorNumber) {
    String query = "SELECT * FROM Nodes WHERE Floor = " + floorNumber;
    return fillHashMapWithNodes(query);
  }

  public static HashMap<String, Node> getAllNodes() {
    String query = "SELECT * FROM Nodes";
    return fillHashMapWithNodes(query);
  }

  /**
   * Updates a node based on the input, assuming that the nodeID is the same
   *
   * @param nodeID The ID of the node
   * @param xCoord The xCoord of the node
   * @param yCoord The yCoord of the node
   * @param floor The floor of the node
   * @param building The building of the node
   * @param nodeType The type of node, e.g. "DEPT"
   * @param lDescription The long description of the node
   * @param sDescription The short description of the node
   * @param teamAssigned the team the node is assigned to
   */
  public static void updateNode(
      String nodeID,
      int xCoord,
      int yCoord,
      int floor,
      String building,
      String nodeType,
      String lDescription,
      String sDescription,
      String teamAssigned) {
    // NodeID appears only in the WHERE clause, so this method cannot rename a node.
    String update =
        "UPDATE Nodes SET XCOORD = "
            + xCoord
            + ", YCOORD = "
            + yCoord
            + ", FLOOR = "
            + floor
            + ", BUILDING = "
            + Database.SQLString(building)
            + ", NODETYPE = "
            + Database.SQLString(nodeType)
            + ", LDESCRIPTION = "
            + Database.SQLString(lDescription)
            + ", SDESCRIPTION = "
            + Database.SQLString(sDescription)
            + ", TEAMASSIGNED = "
            + Database.SQLString(teamAssigned) + " WHERE NodeID = " + Database.SQLString(nodeID);
    int linesChanged = Database.executeUpdate(update);
    System.out.println(linesChanged + " Lines Changed");
  }

  /**
   * Creates a new node with an ID generated from its team, type, a free number and its floor
   *
   * @param xCoord The xCoord of the new node
   * @param yCoord The yCoord of the new node
   * @param floor The floor of the new node
   * @param building The building of the new node
   * @param nodeType The type of new node, e.g. "DEPT"
   * @param lDescription The long description of the node
   * @param sDescription The short description of the node
   * @param teamAssigned the team the node is assigned to
   * @return the node just created, or null if no free ID was found
   */
  public static Node createNewNode(
      int xCoord,
      int yCoord,
      int floor,
      String building,
      String nodeType,
      String lDescription,
      String sDescription,
      String teamAssigned) {
    // Type and team are upper-cased before they form the ID, and are stored that way.
    nodeType = nodeType.toUpperCase();
    teamAssigned = teamAssigned.toUpperCase();
    // First guess is one past the count already on this floor; deleted nodes can leave that number
    // taken, so the loop below probes on.
    int count = getAllNodesOfTypeOnFloor(nodeType, floor).size() + 1;
    // Floor 2 gives "02". With team "M", type "DEPT" and number 5, the ID is "MDEPT00502".
    String floorString = String.format("%02d", floor);
    if (count >= 999) {
      System.out.println("Too many nodes, can't add a new one");
      return null;
    }
    //Start at count and go to 999, if that doesn't work, start at 0 and get to count
    for (; count < 1000; count++) {
      // Number 999 is never used: reaching it restarts the probe at 000, so IDs carry 000 to 998.
      if (count == 999) {
        count = 0;
      }
      String countString = String.format("%03d", count);
      String nodeID = teamAssigned + nodeType + countString + floorString;
      if (getNode(nodeID) == null) {
        System.out.println(
            "No node of type "
                + nodeType
                + " on floor "
                + floor
                + " with number "
                + count
                + " exists. Creating new node with specified parameters with nodeID "
                + nodeID);
        return createNode(
            nodeID, xCoord, yCoord, floor, building, nodeType, lDescription, sDescription,
            teamAssigned);
      }
    }
    return null;
  }

  public StringProperty nodeIDProperty() {
    return nodeID;
  }

  public IntegerProperty xCoordProperty() {
    return xCoord;
  }

  public IntegerProperty yCoordProperty() {
    return yCoord;
  }

  public IntegerProperty floorProperty() {
    return floor;
  }

  public StringProperty buildingProperty() {
    return building;
  }

  public StringProperty nodeTypeProperty() {
    return nodeType;
  }

  public StringProperty longNameProperty() {
    return longName;
  }

  public StringProperty shortNameProperty() {
    return shortName;
  }

  public StringProperty teamAssignedProperty() {
    return teamAssigned;
  }

  public String getNodeID() {
    return nodeID.getValue();
  }

  public int getXCoord() {
    return xCoord.getValue();
  }

  public int getYCoord() {
    return yCoord.getValue();
  }

  public int getFloor() {
    return floor.getValue();
  }

  public String getBuilding() {
    return building.getValue();
  }

  public String getNodeType() {
    return nodeType.getValue();
  }

  public String getLongName() {
    return longName.getValue();
  }

  public String getShortName() {
    return shortName.getValue();
  }

  public String getTeamAssigned() {
    return teamAssigned.getValue();
  }

  public Node getParent() {
    return parent;
  }

  public void setParent(Node parent) {
    this.parent = parent;
  }

  /**
   * Orders by globalF only, so a priority queue of nodes yields the lowest estimate first. Sorted
   * collections do not reorder when globalF changes, so remove a node before changing it and add
   * it back afterwards.
   */
  public int compareTo(Node other) {
    return Double.compare(this.getGlobalF(), other.getGlobalF());
  }

  public double getLocalF() {
    return localF;
  }

  public void setLocalF(double localF) {
    this.localF = localF;
  }

  public double getGlobalF() {
    return globalF;
  }

  public void setGlobalF(double globalF) {
    this.globalF = globalF;
  }

  /**
   * Call on every node before a new search so the old costs and parents are cleared.
   */
  public void resetValues() {
    localF = Double.POSITIVE_INFINITY;
    globalF = Double.POSITIVE_INFINITY;
    parent = null;
  }

  /**
   * Returns the node createNewNode builds with an ID for the new type, copying every other field
   * from the node stored under nodeID.
   */
  public static Node updateNodeType(String nodeID, String newType){
    int rowsChanged = 0;
    Node oldNode = Node.getNode(nodeID);
    Node newNode = Node.createNewNode(oldNode.getXCoord(), oldNode.getYCoord(), oldNode.getFloor(), oldNode.getBuilding(),
            newType, oldNode.getLongName(), oldNode.getShortName(), oldNode.getTeamAssigned());

    String table = "Edges";
    String rowToChange = "StartNode";
    // Filled in with the table and column of each call below.
    String update = "UPDATE %1$s SET %2$s = %3$s WHERE %2$s = %4$s";
    String newID = Database.SQLString(newNode.getNodeID());
    String oldID = Database.SQLString(oldNode.getNodeID());
    rowsChanged += Database.executeUpdate(String.format(update, table, rowToChange, newID, oldID));
    rowToChange = "EndNode";
    rowsChanged += Database.executeUpdate(String.format(update, table, rowToChange, newID, oldID));

    table = "CleaningServices";
    rowToChange = "LocationID";
    rowsChanged += Database.executeUpdate(String.format(update, table, rowToChange, newID, oldID));

    table = "SecurityServices";
    rowsChanged += Database.executeUpdate(String.format(update, table, rowToChange, newID, oldID));

    table = "AudioVisualService";
    rowsChanged += Database.executeUpdate(String.format(update, table, rowToChange, newID, oldID));

    table = "MedicineServices";
    rowsChanged += Database.executeUpdate(String.format(update, table, rowToChange, newID, oldID));

    table = "PatientInfo";
    rowsChanged += Database.executeUpdate(String.format(update, table, rowToChange, newID, oldID));

    table = "ReligiousServices";
    rowsChanged += Database.executeUpdate(String.format(update, table, rowToChange, newID, oldID));

    table = "IT";
    rowsChanged += Database.executeUpdate(String.format(update, table, rowToChange, newID, oldID));

    table = "InterpreterServices";
    rowsChanged += Database.executeUpdate(String.format(update, table, rowToChange, newID, oldID));

    table = "MaintenanceServices";
    rowsChanged += Database.executeUpdate(String.format(update, table, rowToChange, newID, oldID));

    table = "GiftServices";
    rowsChanged += Database.executeUpdate(String.format(update, table, rowToChange, newID, oldID));

    table = "InternalTransportServices";
    rowToChange = "CurrentLocation";
    rowsChanged += Database.executeUpdate(String.format(update, table, rowToChange, newID, oldID));
    rowToChange = "Destination";
    rowsChanged += Database.executeUpdate(String.format(update, table, rowToChange, newID, oldID));

    table = "PatientInfo";
    rowToChange = "PATIENTROOM";
    rowsChanged += Database.executeUpdate(String.format(update, table, rowToChange, newID, oldID));

    return newNode;
  }

  /**
   * Used as display text, for example "(2) " followed by the long name.
   */
  public String toString() {
    return "(" + getFloor() + ") " + getLongName();
  }
}
