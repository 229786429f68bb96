package edu.wpi.TeamM.pathfinding;

import edu.wpi.TeamM.database.Node;

import java.util.HashMap;

public interface Algorithm {
  /**
   * Fields in an interface are static and final, so this one map is shared by every
   * implementation.
   */
  HashMap<String, Node> localNodes = new HashMap<>();
  Path createPath(Node start, Node end);

  /*
  returns a path to the nearest node of a certain type
   */
  public abstract Path createQuickSearch(Node start, String nodeType, int floor);

  public abstract void reset();
}
