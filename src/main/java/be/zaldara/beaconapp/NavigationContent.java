/*
 * Declares a title and a title image URL for navigation display.
 */
package be.zaldara.beaconapp;

public interface NavigationContent {
    public String getNavigationTitle();
    public String getNavigationTitleImageUrl();
}
