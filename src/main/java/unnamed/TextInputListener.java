/*
 * Callback that receives a TextInputEvent holding the entered text or a cancellation.
 */
package unnamed;

import java.util.EventListener;

public interface TextInputListener extends EventListener
{
	public void onTextInput(TextInputEvent event);
}
