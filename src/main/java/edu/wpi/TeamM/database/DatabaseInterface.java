/*
 * Declares an instance-method contract for the database layer: connecting, raw SQL, CSV export,
 * node and edge creation, lookup, update and deletion, and floor paths. Most signatures match
 * static methods that DatabaseFacade forwards, but DatabaseFacade does not declare that it
 * implements this type. The contract also lists helpers the facade does not expose, such as
 * addAllAvailableServices, fillHashMapWithNodes and resultSetToNode.
 */
package edu.wpi.TeamM.database;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

public interface DatabaseInterface {
  /**
   * Interface fields are implicitly public static final, so stmt and connection are shared
   * constants fixed at null, not per-implementation state.
   */
  public Statement stmt = null;
  public Connection connection = null;
  public void connectDB();

  public String SQLString(String input);

  public ResultSet executeQuery(String query);

  public int executeUpdate(String update);

  public void exportNodes(String fileLocation);

  public void exportEdges(String fileLocation);

  public Node createNode(String nodeID, int xCoord, int yCoord, int floor, String building, String nodeType, String lDescription, String sDescription, String teamAssigned);

  public Edge createEdge(String startNodeID, String endNodeID);

  public int addAllAvailableServices(Node aNode);

  public Node getNode(String nID);

  public void deleteNode(String nID);

  public void deleteEdge(String firstNode, String secondNode);

  public void updateNodePos(String nID, int newX, int newY);

  public void updateNodeType(String nID, String givenType);

  public void updateNodeBuilding(String nID, String givenBuilding);

  public void updateNodeLongName(String nID, String givenName);

  public void updateNodeShortName(String nID, String givenName);

  public void updateNodeTeamAssigned(String nID, String givenTeam);

  public void updateNodeFloor(String nID, int givenFloor);

  public void updateNodeXCord(String nID, int givenXCoord);

  public void updateNodeYCord(String nID, int givenYCoord);

  public HashMap<String, Node> getAllNodesOfType(String type);

  public HashMap<String, Node> getAllNodesOfTypeOnFloor(String type, int floor);

  public HashMap<String, Node> getAllNodesOfNonTypeOnFloor(String nonType, int floor);

  public HashMap<String, Node> fillHashMapWithNodes(String type);

  public ArrayList<String> getChildren(String nodeID);

  public Node resultSetToNode(ResultSet rs);

  public HashMap<String, Node> getAllNodesOnFloor(int floorNumber);

  public HashMap<String, Node> getAllNodes();

  public ArrayList<Edge> getAllEdgesOnFloor(int floor);

  public void updateNode(String nodeID, int xCoord, int yCoord, int floor, String building, String nodeType, String lDescription, String sDescription, String teamAssigned);

  /**
   * Only the ID form of getEdge is declared here; the getEdge(Node, Node) lookup the facade
   * exposes has no counterpart in this contract.
   */
  public Edge getEdge(String eID);

  public boolean isTablePopulated(String table);

  public int getRowCount(String table);

  public HashMap<Integer, Floor> getAllFloors(String building);

  /**
   * Unlike createNode, no node ID is passed, so an implementation must produce one itself.
   */
  public Node createNewNode(int xCoord, int yCoord, int floor, String building, String nodeType,
                            String lDescription, String sDescription, String teamAssigned);

  /**
   * Keyed by floor number and building together, matching getAllFloors, which returns the floors
   * of one building keyed by number.
   */
  public void updateFloorPath(int floor, String building, String path);
}
