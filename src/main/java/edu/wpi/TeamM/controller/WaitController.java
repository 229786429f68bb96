/*
 * Holds this screen's initialisation until Ultrasonic.inSleepMode turns false, printing on every
 * check, then loads the pathfinding view and calls delete on Mapp.ultra.
 */
package edu.wpi.TeamM.controller;

import edu.wpi.TeamM.Mapp;
import edu.wpi.TeamM.ultrasonic.Ultrasonic;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;

public class WaitController implements Initializable {

  @FXML
  private void loadMain() {
    Mapp.loadFXMLHelper("views/PathFinding.fxml");
  }

  @Override
  public void initialize(URL location, ResourceBundle resources) {
    // Nothing in the loop changes the flag, so it ends only when another thread clears it.
    while (Ultrasonic.inSleepMode) {
      System.out.println("sleeping");
    }
    System.out.println("notsleeping");
    loadMain();
    Mapp.ultra.delete();
  }
}
