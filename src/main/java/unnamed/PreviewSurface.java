package unnamed;

/**
 * Interface each preview surface should implement to provide basic operations.
 */
public interface PreviewSurface {
  /**
   * @return This surface preview
   */
  Preview getPreview();

  /**
   * Sets scale type for this preview surface
   */
  void setScaleType(ScaleType scaleType);

  /**
   * Sets a desired preview surface resolution.
   *
   * @param resolution Desired preview surface resolution in pixels.
   */
  void setPreviewResolution(Resolution resolution);
}
