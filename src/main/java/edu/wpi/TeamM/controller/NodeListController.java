/*
 * Declares an empty controller class with no fields or methods.
 */
package edu.wpi.TeamM.controller;

public class NodeListController {
}
