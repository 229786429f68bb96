/*
 * Declares an empty controller class with no fields or handlers.
 */
package edu.wpi.TeamM.controller;

public class SecurityAnalyticsWindowController {
}
