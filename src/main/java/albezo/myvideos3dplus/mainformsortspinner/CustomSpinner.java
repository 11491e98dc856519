package albezo.myvideos3dplus.mainformsortspinner;

/**
 * The type of the activity fields that the spinner screens declare and leave null.
 */
public class CustomSpinner {
}
