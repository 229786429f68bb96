/*
 * Maps rows of the Doctors table to Doctor objects through static helpers that insert, look up by
 * last name, list all, and delete by last name or numeric ID. The insert binds its values as
 * parameters, while the lookups and deletes build SQL text with Database.SQLString or a parsed
 * integer and run it through Database.executeQuery or executeUpdate. Errors are printed and become
 * null or a possibly partial map rather than being thrown.
 */
package edu.wpi.TeamM.database.userdata;

import edu.wpi.TeamM.database.Database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

public class Doctor {
    private String doctorID;
    private String firstName;
    private String lastName;
    private String position;


   public Doctor(String id, String first, String last, String position) {
       this.doctorID = id;
       this.firstName = first;
       this.lastName = last;
       this.position = position;
   }


   /**
    * Inserts with bound parameters and lets the database assign DOCID, then returns
    * getDoctor(last) instead of reading the generated key. When several doctors share a last name,
    * the returned object is whichever matching row that query yields first. Returns null when no
    * row was inserted or an SQLException occurs.
    */
   public static Doctor createDoctor(String first, String last, String position){
       String[] returnId = {"DOCID"};

       String insertDoctor =  "INSERT INTO Doctors (DOCFIRSTNAME,DOCLASTNAME,POSITION) VALUES (?,?,?)";
       try (PreparedStatement statement = Database.connection.prepareStatement(insertDoctor, returnId)) {
           statement.setString(1, first);
           statement.setString(2, last);
           statement.setString(3, position);
           int affectedRows = statement.executeUpdate();
           if(affectedRows == 0) {
               System.out.println("Failed to insert Doctor.");
               return null;
           }

           System.out.println("Doctor Added");
           return Doctor.getDoctor(last);
       }
       catch(SQLException e){
           e.printStackTrace();
       }

       return null;
}


    /**
     * Returns only the first row whose DOCLASTNAME matches, or null when none matches or the query
     * throws.
     */
    public static Doctor getDoctor(String last){
       String query = "SELECT * FROM Doctors WHERE DOCLASTNAME = " + Database.SQLString(last );
       Doctor doctor;
        try (ResultSet results = Database.executeQuery(query)) {
            if(results.next()) {
                doctor = new Doctor(results.getString("DOCID"), results.getString("DOCFIRSTNAME"),
                        results.getString("DOCLASTNAME"), results.getString("POSITION"));
            } else {
                System.out.println("Doctor with ID " + last + " was NULL");
                return null;
            }
        } catch (SQLException throwables) {
            throwables.printStackTrace();
            return null;
        }
        return doctor;

    }

    /**
     * Keys the map by DOCID, so a repeated ID would replace the earlier entry; if an SQLException
     * is thrown mid-read, the rows gathered so far are still returned.
     */
    public static HashMap<String,Doctor> getAllDoctors(){
       String query = "SELECT * FROM Doctors";
        HashMap<String, Doctor> ret = new HashMap<>();
        try (ResultSet results = Database.executeQuery(query)) {
            while (results.next()){
                Doctor temp = new Doctor(results.getString("DOCID"), results.getString("DOCFIRSTNAME"),results.getString("DOCLASTNAME"),results.getString("POSITION"));
                ret.put(temp.getDoctorID(), temp);

            }
            } catch(SQLException e){
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Removes every doctor with that last name and returns the row count reported by
     * Database.executeUpdate.
     */
    public static int deleteDoctor(String last){
        String query = "DELETE FROM DOCTORS WHERE DOCLASTNAME = " + Database.SQLString(last);
        int doctorsDeleted = Database.executeUpdate(query);
        System.out.println(doctorsDeleted + " Doctor Deleted");
        return doctorsDeleted;

    }
    public static int deleteDoctorByID(String ID){
        // Integer.parseInt throws an uncaught NumberFormatException for a non-numeric ID; a padded
        // value such as "07" becomes 7 in the SQL.
        String query = "DELETE FROM DOCTORS WHERE DOCID = " + Integer.parseInt(ID);
        int doctorsDeleted = Database.executeUpdate(query);
        System.out.println(doctorsDeleted + " Doctor Deleted");
        return doctorsDeleted;

    }

    public String getDoctorID(){
        return this.doctorID;
    }
    public String getFirstName(){
        return this.firstName;
    }
    public String getLastName(){
        return this.lastName;
    }
    public String getPosition(){
        return this.position;
    }


}
