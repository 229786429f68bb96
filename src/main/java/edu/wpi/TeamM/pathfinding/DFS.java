/*
 * Searches recursively, depth first, for a route from a start node to a given end node, or to the
 * first node reached of a given type on a given floor, and writes it into the shared static path.
 * The visited list, the foundPath flag and path all outlive a call, so reset() must run before
 * each new search.
 */
package edu.wpi.TeamM.pathfinding;

import edu.wpi.TeamM.database.Node;

import java.util.ArrayList;
import java.util.Stack;

public class DFS implements Algorithm {
  static Path path = new Path();
  boolean quickSearch = false;
  String nodeType = "";
  int floor;
  /**
   * Once true, every later createPath call returns path at once without searching, until reset()
   * clears it.
   */
  boolean foundPath = false;
  ArrayList<Node> visited = new ArrayList<>();
  Stack<Node> visit = new Stack<>();

  @Override
  public Path createPath(Node start, Node end) {
    if (end != null && !localNodes.containsKey(end.getNodeID()))
      localNodes.put(end.getNodeID(), end);
    localNodes.put(start.getNodeID(), start);
    visited.add(start);

    Node curr = start;

    // On a hit, the route is rebuilt by walking parent links back to the start and putting each
    // node first.
    if (isEnd(curr, end) && !foundPath) {
      path.clearPath();

      Node now = curr;
      while (now != null) {
        path.setFirstNode(now);

        now = now.getParent();
      }
      for (Node node : localNodes.values()) {
        node.resetValues();
      }
      localNodes.clear();
      foundPath = true;
      return path;
    }
    if (!foundPath) {
      ArrayList<Node> neighbor = new ArrayList<Node>();
      for (String nodeID : Node.getChildren(curr.getNodeID())) {
        if (!localNodes.containsKey(nodeID)) {
          System.out.println(nodeID);
          localNodes.put(nodeID, Node.getNode(nodeID));
        }
        neighbor.add(localNodes.get(nodeID));
      }

      for (Node node : neighbor) {
        if (!(curr.getParent() != null && node.getNodeID().equals(curr.getParent().getNodeID()))
            && !(visited.contains(node))) {
          node.setParent(curr);
          // One stack frame per node on the current branch, so recursion depth grows with branch
          // length.
          createPath(node, end);
        }
      }
    }
    return path;
  }

  @Override
  public Path createQuickSearch(Node start, String nodeType, int floor) {
    quickSearch = true;
    this.nodeType = nodeType;
    this.floor = floor;
    // end is null here; isEnd ignores it while quickSearch is set, and the null check at the top
    // of createPath keeps it out of localNodes.
    path = createPath(start, null);
    quickSearch = false;
    this.nodeType = "";
    return path;
  }

  @Override
  public void reset() {
    path = new Path();
    foundPath = false;
    localNodes.clear();
    visited.clear();
  }

  public boolean isEnd(Node curr, Node end) {
    // End is at exact node
    if (!quickSearch) return curr.getNodeID().equals(end.getNodeID());
    // End is nearest node of the type on the floor
    else return curr.getNodeType().equals(nodeType) && curr.getFloor() == floor;
  }
}
