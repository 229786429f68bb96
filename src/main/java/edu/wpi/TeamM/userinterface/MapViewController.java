/*
 * A pannable scroll pane shows one of five floor images with a transparent drawing pane stacked
 * over it, zoomed by the mouse wheel. The content nests the image stack in a Group and then in a
 * centered white VBox. Scaling the stack changes the Group's bounds, so the scroll range grows
 * with the zoom. Wheel events on the VBox go to onScroll, which scales and then moves the scroll
 * position so the point under the cursor stays in place. Drawn shapes scale with the image, so
 * they use its unscaled pixel coordinates, which screenToCanvas provides.
 */
package edu.wpi.TeamM.userinterface;

import edu.wpi.TeamM.Mapp;

import java.util.ArrayList;

import javafx.geometry.Bounds;
import javafx.geometry.Insets;
import javafx.geometry.Point2D;
import javafx.geometry.Pos;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.CornerRadii;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Shape;

public class MapViewController extends ScrollPane {

  /**
   * Because a Group's layout bounds include its children's scale transforms, this node reports the
   * scaled map size that the scroll math needs.
   */
  private final Node zoomNode;
  private final double minZoom;
  private final double maxZoom;
  private final Pane drawingGroup = new Pane();
  private final StackPane stackPaneCanvas = new StackPane();
  private final ImageView mapView = new ImageView();
  private final ArrayList<Image> floors = new ArrayList<>();
  private double zoomValue;
  /**
   * A 1-based floor number; floor 1 picks index 0 (Floor1LM), and any value outside 1 to 5 throws
   * on the list lookup.
   */
  private int floor;

  public MapViewController(int floor, double minZoom, double maxZoom) {
    this.floor = floor;
    this.floors.add(new Image(Mapp.class.getResource("images/Floor1LM.png").toExternalForm()));
    this.floors.add(new Image(Mapp.class.getResource("images/Floor2LM.png").toExternalForm()));
    this.floors.add(new Image(Mapp.class.getResource("images/Floor3LM.png").toExternalForm()));
    this.floors.add(new Image(Mapp.class.getResource("images/Floor4LM.png").toExternalForm()));
    this.floors.add(new Image(Mapp.class.getResource("images/Floor5LM.png").toExternalForm()));
    // Fitting to the image's own size shows it at native pixel size before scaling.
    this.mapView.setImage(this.floors.get(floor - 1));
    this.mapView.setFitHeight(this.floors.get(floor - 1).getHeight());
    this.mapView.setFitWidth(this.floors.get(floor - 1).getWidth());
    this.mapView.setPreserveRatio(true);
    this.stackPaneCanvas.getChildren().add(this.mapView);
    // The drawing pane is added second, so it renders above the map image.
    this.stackPaneCanvas.getChildren().add(this.drawingGroup);

    this.zoomValue = minZoom;
    this.minZoom = minZoom;
    this.maxZoom = maxZoom;

    this.zoomNode = new Group(this.stackPaneCanvas);

    // The scroll handler sits on the outer VBox, so wheel events anywhere in the content zoom the
    // map.
    Node outerNode = outerNode(zoomNode);
    this.setContent(outerNode);

    this.setPannable(true);
    this.setFitToHeight(true);
    this.setFitToWidth(true);
    this.setHbarPolicy(ScrollBarPolicy.NEVER);
    this.setVbarPolicy(ScrollBarPolicy.NEVER);

    // Starts the view scrolled to the middle of the content in both directions.
    this.setHvalue(0.5);
    this.setVvalue(0.5);

    this.setBackground(Background.EMPTY);
    this.setScale(zoomValue);
  }

  private Node outerNode(Node node) {
    Node outerNode = centeredNode(node);
    outerNode.setOnScroll(
        e -> {
          // The event is consumed so the ScrollPane does not also pan on the same wheel movement.
          e.consume();
          onScroll(e.getTextDeltaY(), new Point2D(e.getX(), e.getY()));
        });
    return outerNode;
  }

  private Node centeredNode(Node node) {
    VBox vBox = new VBox(node);
    BackgroundFill backgroundFill = new BackgroundFill(Color.WHITE, CornerRadii.EMPTY, Insets.EMPTY);
    vBox.setBackground(new Background(backgroundFill));
    vBox.setAlignment(Pos.CENTER);
    return vBox;
  }

  private void setScale(double zValue) {
    this.stackPaneCanvas.setScaleX(zValue);
    this.stackPaneCanvas.setScaleY(zValue);
  }

  private void onScroll(double wheelDelta, Point2D mousePoint) {
    double zoomSensitivity = 0.02;
    // The exponential makes opposite steps undo each other. For example, a delta of 3 gives
    // exp(0.06) ≈ 1.062, and -3 gives ≈ 0.942. A step that would reach or pass either limit is
    // dropped, not clamped.
    double zoomFactor = Math.exp(wheelDelta * zoomSensitivity);
    if (zoomFactor * zoomValue > this.minZoom && zoomFactor * zoomValue < this.maxZoom) {

      Bounds innerBounds = this.zoomNode.getLayoutBounds();
      Bounds viewportBounds = this.getViewportBounds();

      // calculate pixel offsets from [0, 1] range
      double valX = this.getHvalue() * (innerBounds.getWidth() - viewportBounds.getWidth());
      // Converts the 0 to 1 scroll fractions into pixel offsets of the viewport within the content
      // at the old scale.
      double valY = this.getVvalue() * (innerBounds.getHeight() - viewportBounds.getHeight());

      zoomValue *= zoomFactor;
      setScale(zoomValue);
      // Forces a layout pass so the bounds read below already reflect the new scale.
      this.layout();

      // Converts the cursor point from VBox coordinates into the canvas's own unscaled
      // coordinates.
      Point2D posInZoomTarget =
          this.stackPaneCanvas.parentToLocal(this.zoomNode.parentToLocal(mousePoint));
      // After scaling by zoomFactor, that canvas point moves by its position times (zoomFactor -
      // 1) in parent space. Adding this shift to the old offsets keeps the point under the cursor.
      Point2D adjustment =
          this.stackPaneCanvas
              .getLocalToParentTransform()
              .deltaTransform(posInZoomTarget.multiply(zoomFactor - 1));

      Bounds updatedInnerBounds = this.zoomNode.getBoundsInLocal();
      // Divides the adjusted offsets by the new scrollable range to get back 0 to 1 scroll
      // fractions.
      this.setHvalue((valX + adjustment.getX()) / (updatedInnerBounds.getWidth() - viewportBounds.getWidth()));
      this.setVvalue((valY + adjustment.getY()) / (updatedInnerBounds.getHeight() - viewportBounds.getHeight()));
    }
  }

  public void drawShape(Shape shape) {
    this.drawingGroup.getChildren().add(shape);
  }

  public void removeShape(Shape shape) {
    this.drawingGroup.getChildren().remove(shape);
  }

  public void clearDrawing() {
    this.drawingGroup.getChildren().clear();
  }

  public Point2D screenToCanvas(double x, double y) {
    // Takes screen coordinates and returns unscaled canvas coordinates.
    return this.stackPaneCanvas.screenToLocal(x, y);
  }

  /**
   * Inserting at index 0 puts the shape behind every shape already drawn.
   */
  public void drawShapeBelowAll(Shape shape) {
    this.drawingGroup.getChildren().add(0, shape);
  }

  /**
   * Changing floors only swaps the image; drawn shapes stay until removed or cleared.
   */
  public void setFloor(int floor) {
    this.floor = floor;
    this.mapView.setImage(this.floors.get(floor - 1));
    this.mapView.setFitHeight(this.floors.get(2).getHeight());
    this.mapView.setFitWidth(this.floors.get(2).getWidth());
  }

  /**
   * Returns the current floor image's unscaled width; together with getImageHeight, this gives the
   * coordinate space for drawn shapes.
   */
  public double getImageWidth() {
    return this.floors.get(this.floor - 1).getWidth();
  }

  public double getImageHeight() {
    return this.floors.get(this.floor - 1).getHeight();
  }
}
