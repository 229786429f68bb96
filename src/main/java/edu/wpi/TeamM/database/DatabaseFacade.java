/*
 * Gives the rest of the program one class through which to reach the database layer. Each static
 * method is a one-line delegation to a static method of Database, Node, Edge or Floor, so SQL,
 * parsing and console printing all happen there and results come back unchanged. The instance
 * methods below forward getters, setters and JavaFX property accessors to the Node, Edge or Floor
 * passed as their first argument, so they need a DatabaseFacade object while the static ones do
 * not. No state is kept here; every call goes through the delegate.
 */
package edu.wpi.TeamM.database;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.StringProperty;

//The static methods can be called using the command: DatabaseFacade.METHOD_NAME(PARAMETERS),
//for example: DatabaseFacade.connectDB() is a valid method call.
public class DatabaseFacade {

  public static void connectDB() {
    Database.connectDB();
  }

  /**
   * Forwards to Database.SQLString; Edge passes every ID through this before concatenating it into
   * a query, so code building SQL by hand through this class should do the same.
   */
  public static String SQLString(String input) {
    return Database.SQLString(input);
  }

  /**
   * The ResultSet comes straight from Database; the Edge methods close each one after reading it,
   * and callers of this method are left to close theirs.
   */
  public static ResultSet executeQuery(String query) {
    return Database.executeQuery(query);
  }

  /**
   * Returns the int from Database.executeUpdate unchanged; Edge.deleteEdge prints that number as
   * the count of rows deleted.
   */
  public static int executeUpdate(String update) {
    return Database.executeUpdate(update);
  }

  /**
   * Calls Database.deleteFromAllTables, not a drop method, passing the confirmation string
   * unchanged; whatever value it demands is checked there.
   */
  public static void dropAllTables(String confirmation) {
    Database.deleteFromAllTables(confirmation);
  }

  public static boolean isTablePopulated(String table) {
    return Database.isTablePopulated(table);
  }

  public static int getRowCount(String table) {
    return Database.getRowCount(table);
  }

  public static void exportNodes(String fileLocation) {
    Node.exportNodes(fileLocation);
  }

  /**
   * Takes the node ID from the caller, whereas createNewNode further down takes no ID and leaves
   * choosing one to Node.createNewNode.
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
    return Node.createNode(
        nodeID, xCoord, yCoord, floor, building, nodeType, lDescription, sDescription, teamAssigned);
  }

  public static Node getNode(String nID) {
    return Node.getNode(nID);
  }

  public static void deleteNode(String nID) {
    Node.deleteNode(nID);
  }

  /**
   * Moves both coordinates in one call; updateNodeXCord and updateNodeYCord below change one
   * coordinate each.
   */
  public static void updateNodePos(String nID, int newX, int newY) {
    Node.updateNodePos(nID, newX, newY);
  }

  public static void updateNodeType(String nID, String givenType) {
    Node.updateNodeType(nID, givenType);
  }

  public static void updateNodeBuilding(String nID, String givenBuilding) {
    Node.updateNodeBuilding(nID, givenBuilding);
  }

  public static void updateNodeLongName(String nID, String givenName) {
    Node.updateNodeLongName(nID, givenName);
  }

  public static void updateNodeShortName(String nID, String givenName) {
    Node.updateNodeShortName(nID, givenName);
  }

  public static void updateNodeTeamAssigned(String nID, String givenTeam) {
    Node.updateNodeTeamAssigned(nID, givenTeam);
  }

  public static void updateNodeFloor(String nID, int givenFloor) {
    Node.updateNodeFloor(nID, givenFloor);
  }

  public static void updateNodeXCord(String nID, int givenXCoord) {
    Node.updateNodeXCord(nID, givenXCoord);
  }

  public static void updateNodeYCord(String nID, int givenYCoord) {
    Node.updateNodeYCord(nID, givenYCoord);
  }

  public static HashMap<String, Node> getAllNodesOfType(String type) {
    return Node.getAllNodesOfType(type);
  }

  public static HashMap<String, Node> getAllNodesOfTypeOnFloor(String type, int floor) {
    return Node.getAllNodesOfTypeOnFloor(type, floor);
  }

  public static HashMap<String, Node> getAllNodesOfNonTypeOnFloor(String nonType, int floor) {
    return Node.getAllNodesOfNonTypeOnFloor(nonType, floor);
  }

  public static HashMap<String, Node> getAllNodesOfNonType(String nonType) {
    return Node.getAllNodesOfNonType(nonType);
  }

  /**
   * Returns node IDs as strings, not Node objects, unlike the map-returning node queries around
   * it.
   */
  public static ArrayList<String> getChildren(String nodeID) {
    return Node.getChildren(nodeID);
  }

  public static HashMap<String, Node> getAllNodesOnFloor(int floorNumber) {
    return Node.getAllNodesOnFloor(floorNumber);
  }

  public static HashMap<String, Node> getAllNodes() {
    return Node.getAllNodes();
  }

  /**
   * Sets every column of an existing node in one call, taking the same nine values, in the same
   * order, as createNode.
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
    Node.updateNode(
        nodeID,
        xCoord,
        yCoord,
        floor,
        building,
        nodeType,
        lDescription,
        sDescription,
        teamAssigned);
  }

  public static Node createNewNode(
      int xCoord,
      int yCoord,
      int floor,
      String building,
      String nodeType,
      String lDescription,
      String sDescription,
      String teamAssigned) {
    return Node.createNewNode(
        xCoord, yCoord, floor, building, nodeType, lDescription, sDescription, teamAssigned);
  }

  public static void exportEdges(String fileLocation) {
    Edge.exportEdges(fileLocation);
  }

  /**
   * Edge.createEdge skips the insert when the pair is already stored in either order, yet still
   * returns a new Edge object built from the two IDs.
   */
  public static Edge createEdge(String startNodeID, String endNodeID) {
    return Edge.createEdge(startNodeID, endNodeID);
  }

  public static void deleteEdge(String firstNode, String secondNode) {
    Edge.deleteEdge(firstNode, secondNode);
  }

  public static ArrayList<Edge> getAllEdgesOnFloor(int floor) {
    return Edge.getAllEdgesOnFloor(floor);
  }

  public static Edge getEdge(String eID) {
    return Edge.getEdge(eID);
  }

  /**
   * The ID is built as start_end only, so if the row was stored as end_start this returns null.
   */
  public static Edge getEdge(Node startNode, Node endNode) {
    return Edge.getEdge(startNode, endNode);
  }

  public static void updateFloorPath(int floor, String building, String path) {
    Floor.updateFloorPath(floor, building, path);
  }

  public static HashMap<Integer, Floor> getAllFloors(String building) {
    return Floor.getAllFloors(building);
  }

  /**
   * From here on the methods are instance methods: each takes the target object as its first
   * argument and calls the same-named method on it, so a null argument throws
   * NullPointerException.
   */
  public StringProperty nodeIDProperty (Node aNode){
      return aNode.nodeIDProperty();
  }

  public IntegerProperty xCoordProperty (Node aNode){
      return aNode.xCoordProperty();
  }

  public IntegerProperty yCoordProperty (Node aNode){
      return aNode.yCoordProperty();
  }

  public IntegerProperty floorProperty (Node aNode){
      return aNode.floorProperty();
  }

  public StringProperty buildingProperty (Node aNode){
      return aNode.buildingProperty();
  }

  public StringProperty nodeTypeProperty (Node aNode){
      return aNode.nodeTypeProperty();
  }

  public StringProperty longNameProperty (Node aNode){
      return aNode.longNameProperty();
  }

  public StringProperty shortNameProperty (Node aNode){
      return aNode.shortNameProperty();
  }

  public StringProperty teamAssignedProperty (Node aNode){
      return aNode.teamAssignedProperty();
  }

  public String getNodeID (Node aNode){
      return aNode.getNodeID();
  }

  public int getXCoord (Node aNode){
      return aNode.getXCoord();
  }

  public int getYCoord (Node aNode){
      return aNode.getYCoord();
  }

  public int getFloor (Node aNode){
      return aNode.getFloor();
  }

  public String getBuilding (Node aNode){
      return aNode.getBuilding();
  }

  public String getNodeType (Node aNode){
      return aNode.getNodeType();
  }

  public String getLongName (Node aNode){
      return aNode.getLongName();
  }

  public String getShortName (Node aNode){
      return aNode.getShortName();
  }

  public String getTeamAssigned (Node aNode){
      return aNode.getTeamAssigned();
  }

  public Node getParent (Node aNode){
      return aNode.getParent();
  }

  public void setParent (Node currentNode, Node parent){
      currentNode.setParent(parent);
  }

  /**
   * The result follows Node.compareTo with currentNode as the receiver, so swapping the two
   * arguments flips the sign only if Node's ordering is symmetric.
   */
  public int compareTo (Node currentNode, Node other){
      return currentNode.compareTo(other);
  }

  public double getLocalF (Node aNode){
      return aNode.getLocalF();
  }

  public void setLocalF (Node aNode, double localF){
      aNode.setLocalF(localF);
  }

  public double getGlobalF (Node aNode){
      return aNode.getGlobalF();
  }

  public void setGlobalF (Node aNode, double globalF){
      aNode.setGlobalF(globalF);
  }

  public void resetValues (Node aNode){
      aNode.resetValues();
  }

  public String getEdgeID (Edge anEdge){
      return anEdge.getEdgeID();
  }

  public Node getStartNode(Edge anEdge){
      return anEdge.getStartNode();
  }

  public Node getEndNode (Edge anEdge){
      return anEdge.getEndNode();
  }

  /**
   * Overloads getFloor(Node) above; the argument's static type picks the version, so a bare null
   * literal will not compile for either.
   */
  public Integer getFloor(Floor aFloor){
      return aFloor.getFloor();
  }

  public void setFloor (Floor aFloor, Integer floor){
      aFloor.setFloor(floor);
  }

  /**
   * Same overload pairing as getFloor, here alongside getBuilding(Node).
   */
  public String getBuilding (Floor aFloor){
      return aFloor.getBuilding();
  }

  public void setBuilding (Floor aFloor, String building){
      aFloor.setBuilding(building);
  }

  public String getPath (Floor aFloor){
      return aFloor.getPath();
  }

  public void setPath (Floor aFloor, String path){
      aFloor.setPath(path);
  }
}
