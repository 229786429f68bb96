package edu.wpi.TeamM.pathfinding;

import edu.wpi.TeamM.database.Node;

import java.util.ArrayList;

/**
 * An ordered route of nodes from start to end, built by walking back from the end and putting each
 * node in front.
 */
public class Path {
  private final ArrayList<Node> path = new ArrayList<>();

  public void clearPath() {
    path.clear();
  }

  public void setFirstNode(Node node) {
    path.add(0, node);
  }

  public Node getNode(int index) {
    return path.get(index);
  }

  public int size() {
    return path.size();
  }

  public ArrayList<Node> getPath() {
    return path;
  }
}
