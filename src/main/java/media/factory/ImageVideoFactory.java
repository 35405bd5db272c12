package media.factory;

// Creates the image and video objects of the given types.
public interface ImageVideoFactory<Image, Video> {
  /**
   * Image and Video are type variables, not concrete media classes.
   */
  Video createVideo();
  Image createImage();
}
