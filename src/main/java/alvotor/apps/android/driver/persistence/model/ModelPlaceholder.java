/*
 * Declares an empty class in this package that holds no members.
 */
package alvotor.apps.android.driver.persistence.model;

public class ModelPlaceholder {
}
