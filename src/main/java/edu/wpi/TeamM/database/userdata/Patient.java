/*
 * Stores and retrieves Patients table rows as Patient objects, each carrying the DOCID of its
 * doctor as a plain string, with no check here that the doctor exists. createPatient binds its
 * values as parameters and reads back the database-generated PATIENTID. The name lookup, the
 * listing and the deletes build SQL text through Database.SQLString or Integer.parseInt. Failures
 * print a stack trace and yield null, a possibly partial map, or the row count from
 * Database.executeUpdate.
 */
package edu.wpi.TeamM.database.userdata;

import edu.wpi.TeamM.database.Database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

public class Patient {
    private String ID;
    private String firstName;
    private String lastName;
    private String description;
    /**
     * Holds the DOCID of the assigned doctor, kept as the raw string written to and read from the
     * DOCID column.
     */
    private String doctorID;

   public Patient(String id, String first, String last, String description, String doctorID) {
       this.ID = id;
       this.firstName = first;
       this.lastName = last;
       this.description = description;
       this.doctorID = doctorID;
   }

    /**
     * The placeholders run FIRSTNAME, DOCID, LASTNAME, DESCRIPTION, so the doctor argument is
     * bound second rather than in signature order. The new ID comes from getGeneratedKeys for the
     * PATIENTID column named in returnId. Returns null if nothing was inserted, no key comes back,
     * or an SQLException occurs.
     */
    public static Patient createPatient(String first, String last, String desc, String doctor){
       String[] returnId = {"PATIENTID"};
       String insertPatient =  "INSERT INTO Patients (FIRSTNAME,DOCID,LASTNAME,DESCRIPTION) VALUES (?,?,?,?)";
       try (PreparedStatement statement = Database.connection.prepareStatement(insertPatient, returnId)) {
           statement.setString(1, first);
           statement.setString(2, doctor);
           statement.setString(3, last);
           statement.setString(4, desc);
           int affectedRows = statement.executeUpdate();
           if(affectedRows == 0) {
               System.out.println("Failed to insert Doctor.");
               return null;
           }

           System.out.println("Patient Added");
           try (ResultSet keys = statement.getGeneratedKeys()) {
               if (keys.next()) { return new Patient(keys.getString(1), first, last, desc, doctor); }
           }
       }
       catch(SQLException e){
           e.printStackTrace();
       }

       return null;
    }



    /**
     * Only the first row with a matching LASTNAME is returned; the result is null when none
     * matches or the query throws.
     */
    public static Patient getPatientByLastname(String last){
        String query = "SELECT * FROM Patients WHERE LASTNAME = " + Database.SQLString(last );
        Patient patient;
        try (ResultSet results = Database.executeQuery(query)) {
            if(results.next()) {
                patient = new Patient(results.getString("PATIENTID"), results.getString("FIRSTNAME"),
                        results.getString("LASTNAME"), results.getString("DESCRIPTION"), results.getString("DOCID"));
            } else {
                System.out.println("Patient with ID " + last + " was NULL");
                return null;
            }
        } catch (SQLException throwables) {
            throwables.printStackTrace();
            return null;
        }
        return patient;

    }

    /**
     * Keyed by PATIENTID; an SQLException partway through leaves the map holding the rows already
     * read.
     */
    public static HashMap<String,Patient> getAllPatients(){
        String query = "SELECT * FROM Patients";
        HashMap<String, Patient> ret = new HashMap<>();
        try (ResultSet results = Database.executeQuery(query)) {
            while (results.next()){
                Patient temp = new Patient(results.getString("PATIENTID"), results.getString("FIRSTNAME"),
                        results.getString("LASTNAME"), results.getString("DESCRIPTION"), results.getString("DOCID"));
                ret.put(temp.getID(), temp);
            }
        } catch(SQLException e){
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Deletes every patient with that last name, not just one, and returns how many rows went.
     */
    public static int deletePatientByLastname(String last){
        String query = "DELETE FROM Patients WHERE LASTNAME = " + Database.SQLString(last);
        int patientsDeleted = Database.executeUpdate(query);
        System.out.println(patientsDeleted + " Patient Deleted");
        return patientsDeleted;

    }
    public static int deletePatientByID(String ID){
        // A non-numeric ID makes Integer.parseInt throw NumberFormatException before any SQL runs.
        String query = "DELETE FROM Patients WHERE PATIENTID = " + Integer.parseInt(ID);
        int patientsDeleted = Database.executeUpdate(query);
        System.out.println(patientsDeleted + " Patient Deleted");
        return patientsDeleted;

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
    public String getDescription(){
       return this.description;
    }
    public String getID(){
       return this.ID;
    }
}
