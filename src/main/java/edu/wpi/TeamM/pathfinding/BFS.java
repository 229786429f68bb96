package edu.wpi.TeamM.pathfinding;

import edu.wpi.TeamM.database.Node;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Breadth-first search: it finds the route with the fewest edges and ignores distances.
 */
public class BFS implements Algorithm {
  static Path path = new Path();
  boolean quickSearch = false;
  String nodeType = "";
  int floor;
  Queue<Node> visit = new LinkedList<>();
  ArrayList<Node> visited = new ArrayList<>();

  @Override
  public Path createPath(Node start, Node end) {
    path = new Path();
    visit.clear();
    visited.clear();
    localNodes.put(start.getNodeID(), start);
    // end is null in quick-search mode, where the goal is decided by node type.
    if (end != null) {
      localNodes.put(end.getNodeID(), end);
    }

    visit.add(start);

    while (!visit.isEmpty()) {
      Node curr = visit.poll();
      visited.add(curr);
      // In quick-search mode, the first node of the wanted type on the floor to be dequeued is the
      // one with the fewest edges from start.
      if (isEnd(curr, end)) {
        path.clearPath();

        Node now = curr;
        while (now != null) {
          path.setFirstNode(now);
          now = now.getParent();
        }
        System.out.println("here");
        // The cache is reset here as well, because this branch returns before the reset at the end
        // of the method.
        for (Node node : localNodes.values()) {
          node.resetValues();
        }
        localNodes.clear();
        return path;
      }

      ArrayList<Node> neighbor = new ArrayList<Node>();
      if (Node.getChildren(curr.getNodeID()).size() > 0) {
        for (String nodeID : Node.getChildren(curr.getNodeID())) {
          if (!localNodes.containsKey(nodeID)) {
            System.out.println(nodeID);
            localNodes.put(nodeID, Node.getNode(nodeID));
          }
          neighbor.add(localNodes.get(nodeID));
        }

        for (Node node : neighbor) {
          // Nodes that are already queued or visited are skipped. Both checks scan a list, so each
          // costs time linear in its size.
          if ((curr.getParent() != null && node.getNodeID().equals(curr.getParent().getNodeID()))
              || (visit.contains(node)
                  || visited.contains(
                      node))) {
            continue;
          }
          node.setParent(curr);
          visit.add(node);
        }
      }
    }
    for (Node node : localNodes.values()) {
      node.resetValues();
    }
    localNodes.clear();
    // createQuickSearch ignores this null and returns the shared path, which this search left
    // empty.
    return null;
  }

  @Override
  public Path createQuickSearch(Node start, String nodeType, int floor) {
    // The flag makes isEnd match by type and floor, and it is put back after the search.
    quickSearch = true;
    this.nodeType = nodeType;
    this.floor = floor;
    createPath(start, null);
    quickSearch = false;
    this.nodeType = "";
    return path;
  }

  @Override
  public void reset() {}

  public boolean isEnd(Node curr, Node end) {
    // End is at exact node
    if (!quickSearch) return curr.getNodeID().equals(end.getNodeID());
    // End is nearest node of the type on the floor
    else return curr.getNodeType().equals(nodeType) && curr.getFloor() == floor;
  }
}
