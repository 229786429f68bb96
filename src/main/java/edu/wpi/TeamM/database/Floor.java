/*
 * Reads and writes rows of the Floor table, each named by a floor number and a building and
 * holding a path. updateFloorPath changes one row's path, and getAllFloors loads every floor of
 * one building into a map keyed by floor number. Instances only hold the three values.
 */
package edu.wpi.TeamM.database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

public class Floor {
    private Integer floor;
    private String building;
    private String path;

    public Floor(Integer givenFloor, String givenBuilding, String givenPath) {
        this.floor = givenFloor;
        this.building = givenBuilding;
        this.path = givenPath;
    }

    /**
     * Prints how many rows the update changed, so zero means no row matched that floor and
     * building; a SQLException is printed, not thrown.
     */
    public static void updateFloorPath(int floor, String building, String path) {
        // Floor and building together name one row, so other buildings keep their paths.
        String update = "UPDATE Floor SET path = ? WHERE floor = ? AND building = ?";
        try (PreparedStatement statement = Database.connection.prepareStatement(update)) {
            statement.setString(1, path);
            statement.setInt(2, floor);
            statement.setString(3, building);
            int linesChanged = statement.executeUpdate();
            System.out.println(linesChanged + " Lines Changed");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static HashMap<Integer, Floor> getAllFloors(String building) {
        String query = "SELECT * FROM Floor WHERE Building = " + Database.SQLString(building);
        ResultSet rs = Database.executeQuery(query);
        HashMap<Integer, Floor> ret = new HashMap<>();

        try {
            while (rs.next()) {
                Floor temp = new Floor(rs.getInt("FLOOR"), rs.getString("BUILDING"), rs.getString("PATH"));
                // Keyed by floor number, so if two rows share a floor in the building, the later
                // row replaces the earlier.
                ret.put(rs.getInt("Floor"), temp);
            }
            rs.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // If reading fails partway, the map holds only the floors read before the failure.
        return ret;
    }

    public Integer getFloor() {
        return floor;
    }

    public void setFloor(Integer floor) {
        this.floor = floor;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
