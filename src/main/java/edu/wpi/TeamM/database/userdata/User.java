/*
 * Represents rows of the USERS table and handles registration, lookup, deletion, field updates and
 * the e-mail activation flow. The activation column holds either a random code made at
 * registration or the marker ACTIVATED. sendActivation mails that code, and activate compares a
 * given code against it and then switches the column to the marker. Instance setters write through
 * update, which finds the row by the object's current username, so the in-memory username must
 * match the stored one. Failures are printed and returned as null, false or zero.
 */
package edu.wpi.TeamM.database.userdata;

import edu.wpi.TeamM.database.Database;
import edu.wpi.TeamM.email.GmailQuickstart;

import java.security.NoSuchAlgorithmException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

public class User {

    /**
     * Marker stored in the activation column once an account is activated; isActivated and
     * activate compare against it ignoring case.
     */
    private final String activatedString = "ACTIVATED";

    private String ID;
    private String username;
    private String passwordHash;
    private String email;
    private String usergroup;
    /**
     * Holds either the pending activation code or the value of activatedString.
     */
    private String activation;


    public User(String ID, String username, String passwordHash, String email, String usergroup, String activation){
        this.ID = ID;
        this.username = username;
        this.passwordHash = passwordHash;
        this.email = email;
        this.usergroup = usergroup;
        this.activation = activation;
    }

    /**
     * Writes the literal ACTIVATED, matching activatedString, to the row with this username;
     * activate calls it after changing the in-memory field.
     */
    private static void updateActivation(String username) {
        String update = "UPDATE USERS SET ACTIVATION = "+ Database.SQLString("ACTIVATED") +" WHERE USERNAME = " + Database.SQLString(username);
        int linesChanged = Database.executeUpdate(update);
        System.out.println(linesChanged + " Lines Changed");
    }

    public static User getUserByUsername(String username) {
        return getUserBy("USERNAME", username);
    }

    public static User getUserByID(String ID) {
        User user;
        // the ID is bound as a parameter so it cannot alter the query
        try (PreparedStatement statement = Database.connection.prepareStatement("SELECT * FROM USERS WHERE ID = ?")) {
            statement.setString(1, ID);
            ResultSet results = statement.executeQuery();
            if (results.next()) {
                user = new User(results.getString("ID"), results.getString("USERNAME"), results.getString("PASSWORD"),
                        results.getString("EMAIL"), results.getString("USERGROUP"), results.getString("ACTIVATION"));
            } else {
                System.out.println("User with "+ " ID " + " being " + ID + " was NULL");
                return null;
            }
            results.close();
        } catch (SQLException throwables) {
            throwables.printStackTrace();
            return null;
        }
        return user;
    }



    public static User getUserByEmail(String email){
        return getUserBy("EMAIL", email);
    }

    /**
     * byType is pasted into the SQL as an unquoted column name, so it must be a USERS column;
     * within this class it is only ever USERNAME or EMAIL. Returns the first matching row, or
     * null.
     */
    private static User getUserBy(String byType, String search) {
        String query = "SELECT * FROM USERS WHERE "+byType+" = " + Database.SQLString(search);
        User user;
        try (ResultSet results = Database.executeQuery(query)) {
            if (results.next()) {
                user = new User(results.getString("ID"), results.getString("USERNAME"), results.getString("PASSWORD"),
                        results.getString("EMAIL"), results.getString("USERGROUP"), results.getString("ACTIVATION"));
            } else {
                System.out.println("User with "+byType+" being " + search + " was NULL");
                return null;
            }
        } catch (SQLException throwables) {
            throwables.printStackTrace();
            return null;
        }
        return user;
    }

    /**
     * Any empty field aborts with null, while a null argument would instead throw
     * NullPointerException at equals. The password is hashed with GFG.calculateSHAFromString, and
     * a six-character string from GFG.getAlphaNumericString becomes the pending activation value,
     * so a new account starts unactivated.
     */
    public static User registerUser(String username, String password, String email, String usergroup){
        if(username.equals("") || email.equals("") || password.equals("") || usergroup.equals("")){
            System.out.println("A field was not filled out. FAIL.");
            return null;
        }

        String passwordHash;
        try {
            passwordHash = GFG.calculateSHAFromString(password);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }

        String activationString = GFG.getAlphaNumericString(6);

        return insertUserHelper(username, passwordHash, email, usergroup, activationString);
    }

    /**
     * Passes password and activationString through unchanged, so the stored value is what
     * isPasswordCorrect compares hashes against. Passing ACTIVATED as the activation string
     * creates an account that is already activated.
     */
    public static User importUser(String username, String password, String email, String usergroup, String activationString){
        return insertUserHelper(username, password, email, usergroup, activationString);
    }


    private static User insertUserHelper(String username, String password, String email, String usergroup, String activationString) {

        // Refuses the insert when either the username or the email is already present, checked as
        // two separate lookups.
        if (getUserByUsername(username) != null || getUserByEmail(email) != null) {
            System.out.println("Found a user with the same ID, email, or username. Did not create new user.");
            return null;
        }

        String userUpdate = "INSERT INTO USERS (USERNAME,PASSWORD,EMAIL,USERGROUP,ACTIVATION) VALUES (" +
                Database.SQLString(username) + "," + Database.SQLString(password) + "," + Database.SQLString(email) +
                "," + Database.SQLString(usergroup) + "," + Database.SQLString(activationString) + ")";
        // The row count is ignored; if the insert did not take effect, the re-fetch below yields
        // null.
        Database.executeUpdate(userUpdate);
        System.out.println(username + " Was Added");

        return getUserByUsername(username);
    }

    /**
     * Returns every user in the given group, keyed by ID; an empty map means either no match or an
     * SQL failure before any row was read.
     */
    public static HashMap<String,User> getAllUsersAsGroup(String group){
        String query = "SELECT * FROM USERS WHERE USERGROUP = "+ Database.SQLString(group);
        HashMap<String, User> ret = new HashMap<>();
        try (ResultSet results = Database.executeQuery(query)) {
            while (results.next()){
                User user = new User(results.getString("ID"), results.getString("USERNAME"), results.getString("PASSWORD"),
                        results.getString("EMAIL"), results.getString("USERGROUP"), results.getString("ACTIVATION"));

                ret.put(user.getID(), user);
            }
        } catch(SQLException e){
            e.printStackTrace();
        }
        return ret;
    }

    public static int deleteUserByID(String ID){
        int usersDeleted = 0;
        // the ID is bound as a parameter so it cannot alter the statement
        try (PreparedStatement statement = Database.connection.prepareStatement("DELETE FROM Users WHERE ID = ?")) {
            statement.setString(1, ID);
            usersDeleted = statement.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        System.out.println(usersDeleted + " users deleted");
        return usersDeleted;
    }

    public static int deleteUserByUsername(String username){
        return deleteUserBy("USERNAME", username);
    }

    public static int deleteUserByEmail(String email){
        return deleteUserBy("EMAIL", email);
    }

    /**
     * type is concatenated as a column name, and its two callers pass only USERNAME or EMAIL.
     */
    private static int deleteUserBy(String type, String id) {
        String userUpdate = "DELETE FROM Users WHERE "+type+" = " + Database.SQLString(id);
        int usersDeleted = Database.executeUpdate(userUpdate);
        System.out.println(usersDeleted + " users deleted");
        return usersDeleted;
    }

    /**
     * Updates the row by numeric ID rather than by username and touches no User object in memory,
     * so existing objects keep their old values.
     */
    public static void updateEmployee(int sID,String email, String usertype, String username) {
        String update = "UPDATE Users SET EMAIL = "+ Database.SQLString(email)+", USERGROUP = "+ Database.SQLString(usertype)
                +", USERNAME = " + Database.SQLString(username) +" WHERE ID = " + sID;


        int linesChanged = Database.executeUpdate(update);
        System.out.println(linesChanged + " Lines Changed");
    }

    public String getID(){
        return ID;
    }
    public String getUsername(){
        return username;
    }
    public String getEmail(){
        return email;
    }
    public String getUserGroup(){
        return usergroup;
    }
    public boolean isActivated(){return activation.equalsIgnoreCase(activatedString); }

    /**
     * Each setter changes both the field and the stored row, and returns true whatever
     * Database.executeUpdate reports.
     */
    public boolean setEmail(String email){
        this.email = email;
        update("EMAIL", email);
        return true;
    }

    public boolean setUserGroup(String usergroup){
        this.usergroup = usergroup;
        update("USERGROUP", usergroup);
        return true;
    }

    public boolean setUserName(String username){
        // The database update must run before this.username changes, because update finds the row
        // by the current username; swapping these two lines would match no row.
        update("USERNAME",username);
        this.username = username;
        return true;
    }


    /**
     * Returns true only when the account is unactivated and GmailQuickstart.sendMessage throws
     * nothing. An activated account gets no mail and yields false.
     */
    public boolean sendActivation() {
        if (!isActivated()) {
            try {
                GmailQuickstart.sendMessage(email,"Your Activation Code for Kiosk",
                        "Hello! Here is your activation code for the kiosk. Enjoy! \n\n"+activation);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * The code is compared ignoring case, so abc12x matches ABC12X. On success both the field and
     * the stored row become ACTIVATED, and later calls return false.
     */
    public boolean activate(String activationCode){
        if(isActivated()){
            return false;
        }
        if(activationCode.equalsIgnoreCase(activation)){
            activation = activatedString;
            updateActivation(username);
            return true;
        } else {
            return false;
        }
    }

    /**
     * field is concatenated as a column name; the callers in this class pass EMAIL, USERGROUP or
     * USERNAME.
     */
    private void update(String field, String value){
        String update = "UPDATE USERS SET " + field + " = "+ Database.SQLString(value)+" WHERE USERNAME = " + Database.SQLString(username);
        int linesChanged = Database.executeUpdate(update);
        System.out.println(linesChanged + " Lines Changed");
    }

    /**
     * Hashes the given password the same way registerUser does and compares it exactly with the
     * stored hash. If the hash algorithm is unavailable, the answer is false.
     */
    public boolean isPasswordCorrect(String givenPassword) {
        try{
            String hash = GFG.calculateSHAFromString(givenPassword);
            if(!hash.equals(passwordHash)){
                return false;
            }
        } catch (NoSuchAlgorithmException e) {
            System.out.println("SHA 256 WAS NOT FOUND. WHY??");
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
