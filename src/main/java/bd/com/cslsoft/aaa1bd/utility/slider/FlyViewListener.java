/*
 * Two callbacks that an implementer receives when a fly view opens and when it closes.
 */
package bd.com.cslsoft.aaa1bd.utility.slider;

public interface FlyViewListener {
	public void onFlyViewOpen();
	public void onFlyViewClose();
}
