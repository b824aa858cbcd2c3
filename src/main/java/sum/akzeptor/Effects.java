package sum.akzeptor;

/**
 * A collection of constants
 * defining various "decorative effects".
 */
public interface Effects
  {
  /**
   * Normal Text
   */
  int TEXT_NORMAL     =  0;

  /**
   * Shows a button-style like depression in text
   */
  int TEXT_LOWERED    =  1;

  /**
   * Shows a button-style like elevation in text
   */
  int TEXT_RAISED     =  2;

  /**
   * Creates a "shadow" around the border of the text, thus showing a non-filled text.
   */
  int TEXT_SHADOW     =  3;

  /**
   * Text centered
   */
  int CENTER          =  0;

  /**
   * Text left aligned
   */
  int LEFT            =  1;

  /**
   * Text right aligned
   */
  int RIGHT           =  2;

  /**
   * No border effect
   */
  int NONE            =  0;

  /**
   * Flat Border Effect
   */
  int FLAT            =  1;

  /**
   * Grooved Border Effect
   */
  int GROOVED         =  2;

  /**
   * Lowered Border Effect
   */
  int LOWERED         =  4;

  /**
   * Rounded Corners Effect
   */
  int ROUNDED         =  8;

  /**
   * Raised Border Effect
   */
  int RAISED          = 16;

  /**
   * Ridged Border Effect
   */
  int RIDGED          = 32;

  /**
   * Caption Effect
   */
  int CAPTION         = 64;
  }
