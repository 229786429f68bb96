package edu.wpi.TeamM.pathfinding;

import edu.wpi.TeamM.database.Node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;

/**
 * A* search over the database node graph, using straight-line distance both as the edge cost and
 * as the estimate to the goal.
 */
public class AStar implements Algorithm {
  /**
   * Static and shared by every AStar. Each search starts a new Path here, so an earlier result
   * stays as it was.
   */
  static Path path = new Path();
  /**
   * Cost of the route createPath last found; in a quick search, of the shortest route found so
   * far. Zero means no route has been found yet in the current quick search.
   */
  private static double minDist = 0;

  /**
   * Euclidean distance between the two nodes, for example from (0,0) to (3,4) is 5.
   */
  private static double computeDistance(Node start, Node end) {
    double xleng = Math.pow((Math.abs(start.getXCoord() - end.getXCoord())), 2);
    double yleng = Math.pow((Math.abs(start.getYCoord() - end.getYCoord())), 2);
    double length = Math.sqrt(xleng + yleng);
    return length;
  }

  @Override
  public Path createPath(Node start, Node end) {
    path = new Path();

    // Start and end go into the shared cache so that neighbour lookups return these same objects,
    // whose cost fields the search updates.
    localNodes.put(start.getNodeID(), start);
    localNodes.put(end.getNodeID(), end);

    // A PriorityQueue with no comparator needs Node to be Comparable.
    Queue<Node> open = new PriorityQueue<>();
    // globalF is the cost so far plus the estimate to the end, and localF is the cost so far.
    start.setGlobalF(computeDistance(start, end));
    start.setLocalF(0);
    open.add(start);

    while (!open.isEmpty()) {
      Node next = open.poll();

      // The loop keeps running after the end is polled, and each time the end is polled the route
      // is rebuilt and minDist is updated.
      if (next.getNodeID().equals(end.getNodeID())) {
        path.clearPath();
        Node current = next;
        minDist = current.getLocalF();
        while (current != null) {
          // The walk goes from the end back to the start and puts each node first, so the path
          // reads from start to end.
          path.setFirstNode(current);
          current = current.getParent();
        }
      }

      ArrayList<Node> neighbor = new ArrayList<Node>();
      for (String nodeID : Node.getChildren(next.getNodeID())) {
        if (!localNodes.containsKey(nodeID)) {
          System.out.println(nodeID);
          localNodes.put(nodeID, Node.getNode(nodeID));
        }
        neighbor.add(localNodes.get(nodeID));
      }

      for (Node node : neighbor) {
        if (next.getParent() != null && node.getNodeID().equals(next.getParent().getNodeID()))
          continue;
        // A node still at infinite cost is counted as zero, so the sum below stays finite.
        if (next.getLocalF() == Double.POSITIVE_INFINITY) next.setLocalF(0);
        double cost = computeDistance(next, node) + next.getLocalF();
        // A node is only updated when this route to it is cheaper. It can sit in the queue more
        // than once, with older entries left in place.
        if (cost < node.getLocalF()) {
          node.setParent(next);
          node.setLocalF(cost);
          node.setGlobalF(cost + computeDistance(node, end));
          open.add(node);
        }
      }
      neighbor.clear();
    }

    // reset the cost values of every node touched during this run
    for (Node node : localNodes.values()) {
      node.resetValues();
    }
    // The map is shared by every algorithm, so clearing it stops cached nodes from carrying over
    // into the next search.
    localNodes.clear();

    return path;
  }

  @Override
  public Path createQuickSearch(Node start, String nodeType, int floor) {

    String oldType = nodeType;

    // Both names are stored under type "RETL", and the loop below tells them apart by short name.
    if (nodeType.equals("Caffeteria") || nodeType.equals("Gift Shop")) {
      nodeType = "RETL";
    }

    HashMap<String, Node> allNode = Node.getAllNodesOfTypeOnFloor(nodeType, floor);

    // Resetting to zero lets the first candidate always run; with no candidate the route is empty.
    minDist = 0;
    path = new Path();
    System.out.println(minDist);
    Iterator<Map.Entry<String, Node>> allNodeIterator = allNode.entrySet().iterator();
    Queue<Node> sortEnd = new PriorityQueue<>();
    while (allNodeIterator.hasNext()) {
      Map.Entry<String, Node> nodeEntry = allNodeIterator.next();
      // For the two retail names, only nodes whose short name matches, ignoring case, are kept.
      if ((oldType.equals("Caffeteria") || oldType.equals("Gift Shop"))
          && !((oldType.equals("Caffeteria")
                  && nodeEntry
                          .getValue()
                          .getShortName()
                          .compareToIgnoreCase("Caffeteria")
                      == 0)
              || (oldType.equals("Gift Shop")
                  && nodeEntry.getValue().getShortName().compareToIgnoreCase("Gift Shop")
                      == 0))) {
        continue;
      }
      Node end = nodeEntry.getValue();
      end.setGlobalF(computeDistance(start, end));
      sortEnd.add(end);
    }

    while (!sortEnd.isEmpty()) {
      Node end = sortEnd.poll();
      end.setGlobalF(computeDistance(start, end));

      // Edge costs are straight-line distances, so a route can never be shorter than the straight
      // line. A target whose straight line is already at least minDist cannot beat the current
      // route.
      if (minDist != 0 && minDist <= end.getGlobalF()) continue;

      end.setGlobalF(0.0);
      // An unreachable or longer target leaves the shortest route so far in place.
      Path shortest = path;
      double shortestDist = minDist;
      path = createPath(start, end);
      if (shortestDist != 0 && shortestDist <= minDist) {
        path = shortest;
        minDist = shortestDist;
      }
      System.out.println(minDist);
    }
    return path;
  }

  @Override
  public void reset() {}
}
