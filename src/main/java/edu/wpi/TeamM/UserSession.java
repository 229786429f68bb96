/*
 * Static session state: a login flag kept in user Preferences under "authentication", the current
 * user, a stack of page IDs for back navigation, and the chosen path algorithm name. getInstance
 * loads the stored flag once, and loginLocally and logoutLocally then update both the preference
 * and the field.
 */
package edu.wpi.TeamM;

import edu.wpi.TeamM.database.userdata.User;

import java.util.Stack;
import java.util.prefs.Preferences;

public class UserSession {

    public static boolean isLoggedIn; // keeps track of whether the user is logged in or out
    private static final Preferences userPreferences = Preferences.userRoot();
    public static User currentUser;
    public static Stack<String> stackLinks = new Stack<>();
    public static String algorithmType = "AStar";
    private static UserSession single_instance = null;

    private UserSession() {
        isLoggedIn = userPreferences.getBoolean("authentication", false);
    }

    public static UserSession getInstance() {
        if (single_instance == null) {
            single_instance = new UserSession();
        }
        return single_instance;
    }

    public static void loginLocally() {
        userPreferences.putBoolean("authentication", true);
        isLoggedIn = true;
    }

    public static void logoutLocally() {
        userPreferences.putBoolean("authentication", false);
        isLoggedIn = false;
    }

    public static void addPage(String newPageID) {
        stackLinks.push(newPageID);
    }

    /**
     * Pops the current page and returns the one below it; for example [A, B] gives A. With one or
     * no entries, the stack is cleared and "" is returned.
     */
    public static String removePage() {
        if (stackLinks.size() > 1) {
            stackLinks.pop();
            return stackLinks.peek();
        } else {
            stackLinks.clear();
            return "";
        }
    }

    public static void emptyStack() {
        stackLinks.clear();
    }

    public static void updateMapAlgorithm(String algo) {
        algorithmType = algo;
    }
}
