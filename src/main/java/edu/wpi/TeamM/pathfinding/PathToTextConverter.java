/*
 * Turns a computed Path into lines of walking directions. convertPathToText takes each inner node
 * with its two neighbours, uses calculateAngle to class the step as a left turn, a right turn or
 * straight, and names the spot with getAround. Side hallways passed while going straight raise the
 * ordinal of the next turn, as in "Take the 2nd left". Floor changes get their own line, and the
 * joined text is also kept for getTextDescription.
 */
package edu.wpi.TeamM.pathfinding;

import edu.wpi.TeamM.database.DatabaseFacade;
import edu.wpi.TeamM.database.Node;

import java.util.List;

public class PathToTextConverter {

    /**
     * The suffix comes from the last digit, except 11 to 13 by the last two: 1 gives "1st", 12
     * gives "12th", 22 gives "22nd".
     */
    private static String ordinal(int i) {
    String[] suffixes = {"th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th"};
    switch (i % 100) {
      case 11:
      case 12:
      case 13:
        return i + "th";
      default:
        return i + suffixes[i % 10];
    }
  }

  private String textDescription = "";

  public String getTextDescription() {
    return textDescription;
  }

  public String convertPathToText(Path path) {
    StringBuilder directionsString = new StringBuilder();
    int floor = path.getNode(0).getFloor();
    // r and l go back to 1 after each turn or floor change, so a turn with no side hallway passed
    // is the "1st".
    int r = 1;
    int l = 1;
    countStraight = 0;
    isStraight = false;

    for (int i = 1; i < path.size() - 1; i++) {
      int angle =
          (int)
              calculateAngle(path.getNode(i - 1), path.getNode(i), path.getNode(i + 1));
      // A node whose two neighbours are both on another floor is treated as straight.
      if (path.getNode(i - 1).getFloor() != path.getNode(i).getFloor()
          && path.getNode(i + 1).getFloor() != path.getNode(i).getFloor()) angle = 0;
      System.out.print(path.getNode(i).getShortName() + " ");
      System.out.println(angle);
      // Angles near 180 or -180 mean straight on; only nonzero magnitudes under 150 count as
      // turns.
      if (angle < 0 && angle > -150) { // turned left
        directionsString
            .append("- Take the ")
            .append(ordinal(l))
            .append(" left at ");

        directionsString.append(getAround(path.getNode(i).getNodeID())).append("\n");
        isStraight = false;
        r = 1;
        l = 1;
      } else if (angle > 0 && angle < 150) { // turned right
        directionsString
            .append("- Take the ")
            .append(ordinal(r))
            .append(" right at ");
        directionsString.append(getAround(path.getNode(i).getNodeID())).append("\n");
        isStraight = false;
        r = 1;
        l = 1;
      } else { // straight
        // countStraight is zeroed only when it passes five or at a floor change, not at turns. The
        // message is then added only if no turn has come since the last one, since a turn clears
        // isStraight.
        countStraight++;
        if (countStraight > 5) {
          countStraight = 0;
          if (!isStraight) {
            directionsString
                    .append("- Keep Going Straight at ");
            directionsString.append(getAround(path.getNode(i).getNodeID())).append("\n");
            isStraight = true;
          }
        }
        // The previous node gives an angle of 0 and the continuing node about 180, so neither one
        // adds to l or r.
        for (String node : DatabaseFacade.getChildren(path.getNode(i).getNodeID())) {
          if (DatabaseFacade.getNode(node).getNodeType().equals("HALL")) {
            boolean left = false, right = false;
            angle = (int) calculateAngle(path.getNode(i - 1), path.getNode(i), DatabaseFacade.getNode(node));
            if (angle < 0 && angle > -150) left = true;
            else if (angle > 0 && angle < 150) right = true;

            if (right) r++;
            if (left) l++;
          }
        }
      }
      // A new floor is announced only when this node and the next share it. With floors 1,1,2,2,
      // "Head to floor 2" is added at i = 2.
      if (path.getNode(i).getFloor() != floor && path.getNode(i + 1).getFloor() == path.getNode(i).getFloor()) {
        directionsString.append("- Head to floor ").append(path.getNode(i).getFloor()).append("\n");
        floor = path.getNode(i).getFloor();
        r = 1;
        l = 1;
        countStraight = 0;
        isStraight = false;
      }
    }

    // drop the trailing newline
    if (directionsString.length() > 0) {
      directionsString.deleteCharAt(directionsString.length() - 1);
    }

    System.out.println(directionsString.toString());
    textDescription = directionsString.toString();

    return directionsString.toString();
  }

  /**
   * Set by findDirection and read by calculateAngle right after it, to give the angle its sign.
   */
  private boolean isLeft;

  public double calculateAngle(Node node1, Node node2, Node node3) {
    // Two nodes at the same spot give a zero magnitude and NaN here; the int cast in
    // convertPathToText turns NaN into 0, which counts as straight.
    double cosAngle = findDirection(node1, node2, node3) / (magnitude(node1, node2) * magnitude(node2, node3));
    double arcAngle = Math.acos(cosAngle);
    double degreeAngle = Math.toDegrees(arcAngle);

    double result = degreeAngle;
    // acos gives 0 to 180 degrees. For (0,0), (10,0), (10,10) the vectors are (-10,0) and (0,10):
    // the dot product is 0 and the cross product is -100, so the result is +90, a right turn.
    if (isLeft && result > 0) {
      return -result;
    } else if (!isLeft && result < 0) {
      return Math.abs(result);
    } else {
      return result;
    }
  }

  public double findDirection(Node node1, Node node2, Node node3) {

    double[] vecA = {node1.getXCoord() - node2.getXCoord(), node1.getYCoord() - node2.getYCoord()};
    double[] vecB = {node3.getXCoord() - node2.getXCoord(), node3.getYCoord() - node2.getYCoord()};

    double dotProduct = vecA[0] * vecB[0] + vecA[1] * vecB[1];
    double cross = vecA[0] * vecB[1] - vecA[1] * vecB[0];
    isLeft = (cross > 0.0);
    return dotProduct;
  }

  public double magnitude(Node node1, Node node2) {
    double xlength = Math.pow(node1.getXCoord() - node2.getXCoord(), 2.0);
    double ylength = Math.pow(node1.getYCoord() - node2.getYCoord(), 2.0);
    double magnitude = Math.sqrt(xlength + ylength);
    return magnitude;
  }

  private int countStraight = 0;
  private boolean isStraight;

  /**
   * For a hallway node, returns the long name of the nearest non-hallway neighbour, or the
   * hallway's own long name if it has none.
   */
  private String getAround(String parentID) {
    String minNode = "";
    double dist;
    double minDist = 0;
    if (!DatabaseFacade.getNode(parentID).getNodeType().equals("HALL"))
      return DatabaseFacade.getNode(parentID).getLongName();
    for (String nodeID : DatabaseFacade.getChildren(parentID)) {
      Node pointer = DatabaseFacade.getNode(nodeID);
      if (!pointer.getNodeType().equals("HALL")) {
          dist = magnitude(DatabaseFacade.getNode(parentID), DatabaseFacade.getNode(nodeID));
          if (dist < minDist || minDist == 0) {
              minNode = DatabaseFacade.getNode(nodeID).getNodeID();
              minDist = dist;
          }
      }
    }
    if (!minNode.equals(""))
        return DatabaseFacade.getNode(minNode).getLongName();
    else
        return DatabaseFacade.getNode(parentID).getLongName();
  }

  /**
   * For example, ["A","B"] gives "Go to A and B".
   */
  private String nodeNamesToString(List<String> names) {
    StringBuilder returnString = new StringBuilder();
    returnString.append("Go to ");
    String separator = "";
    for (String name : names) {
      returnString.append(separator).append(name);
      separator = " and ";
    }
    return returnString.toString();
  }
}
