/*
 * Lets a filter ask a view which URL it is currently meant to show.
 */
package app.image.cache;

public interface UrlSource {
	String getUrl();
}
