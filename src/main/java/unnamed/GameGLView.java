/*
 * OpenGL view whose loading, frame, pause and touch callbacks forward to native code through
 * NDKwrapper. drawFrame checks the native render result and asks the activity to close through its
 * message handler. onTouchEvent turns pointer events into NativeINPtouch calls with an action
 * code: 1 for down, 2 for up, 3 for cancel and 0 for move, with moves throttled to about one every
 * 16 ms. lastMoveTime is the only touch state kept between events.
 */
package unnamed;

import android.view.MotionEvent;

import com.ixbevex.sxhd.sxhd;
import com.ixbevex.tech.AndroidUtils;
import com.ixbevex.tech.app.NDKwrapper;
import com.ixbevex.tech.opengl.XLOpenGLView;

public final class GameGLView extends XLOpenGLView
{
	private long startTime = 0;
	private long lastMoveTime = 0;
	private sxhd activity = null;
	

	public GameGLView(sxhd activity) 
	{
		super(activity, 5, 6, 5, 0, 16, 0, 1, false);
		this.activity =  activity;
	}


	/**
	 * Replaces the activity whose messageHandler drawFrame uses to request closing.
	 */
	public void setActivity(sxhd activity)
	{
		this.activity =  activity;
	}
	

	@Override
	public void drawLoadingFrame(int width, int height)
	{
		NDKwrapper.NativeGFXsplashscreen(width, height);
	}


	@Override
	public void loadContent(int width, int height)
	{
		AndroidUtils.setLowPriority(9);
		NDKwrapper.NativeGFXinit(width, height);
	}

	@Override
	public void drawFrame(int width, int height)
	{
		final long result = NDKwrapper.NativeGFXrender(width, height);

		// bit 2 of the render result asks the activity to close
		if((result & 2L) == 2L)
		{
			// Message 5 is handled by ActivityHandler, which finishes the activity; sending it
			// through the handler keeps that work out of this render callback.
			activity.messageHandler.sendEmptyMessage(5);
		}
	}

	@Override
	public void onPauseRendering()
	{
		NDKwrapper.NativeGFXpause();
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		final int numPointers = event.getPointerCount();
		// An event with no pointers returns true without reaching native code or the superclass.
		boolean result = true;
		
		if(numPointers > 0)
		{	                              
			switch(event.getActionMasked())  
			{    
			case MotionEvent.ACTION_DOWN:                           
					// Only pointer index 0 is sent, because ACTION_DOWN is the first finger, which
					// sits at index 0.
					for (int i=0; i<1; i++)
					{                   	                         
						final int pointerId = event.getPointerId(i);                    
						final float x = event.getX(i);                  
						final float y = event.getY(i);                          

						NDKwrapper.NativeINPtouch(pointerId, x, y, 1);          
					}                               
				break; 

			case MotionEvent.ACTION_POINTER_DOWN: 
				// Only the pointer at the action index changed. For example, a second finger
				// landing gives action index 1, so one call is made for index 1 alone.
				for (int i=event.getActionIndex(),count=i+1; i<count; i++)
				{
					final int pointerId = event.getPointerId(i);                    
					final float x = event.getX(i);                  
					final float y = event.getY(i);                          

					NDKwrapper.NativeINPtouch(pointerId, x, y, 1);          
				}                               
				break; 

			case MotionEvent.ACTION_UP:                     
					for (int i=0; i<1; i++)
					{                                       
						final int pointerId = event.getPointerId(i);                    
						final float x = event.getX(i);                  
						final float y = event.getY(i);                  

						NDKwrapper.NativeINPtouch(pointerId, x, y, 2);                    
					}       
				break;  

			case MotionEvent.ACTION_POINTER_UP: 
				for (int i=event.getActionIndex(),count=i+1; i<count; i++)
				{                       
					final int pointerId = event.getPointerId(i);                    
					final float x = event.getX(i);                  
					final float y = event.getY(i);          

					NDKwrapper.NativeINPtouch(pointerId, x, y, 2);                    
				}       
				break;  

			case MotionEvent.ACTION_CANCEL:                                         
				// Cancel reports every current pointer with code 3 and zero coordinates, since
				// positions are not forwarded here.
				for (int i=0; i<numPointers; i++)
				{
					final int pointerId = event.getPointerId(i);                       
					NDKwrapper.NativeINPtouch(pointerId, 0, 0, 3);                        
				}
				break;

			case MotionEvent.ACTION_MOVE:
				long currTime = System.currentTimeMillis();
				
				final long minMoveInterval = 16;// try to have a tick < 16.6 <= 60hz
				long diff = currTime - lastMoveTime;
						
				//throttling move events, as we are receive them waay more often  then our refresh rate is
				if(diff < minMoveInterval) //if the last move event arrived < 16 ms ago
				{
					// Too soon: if the last forward was at 1000 ms and now is 1010, diff is 10, so
					// this sleeps 6 ms and drops the event without forwarding it or updating
					// lastMoveTime.
					diff = minMoveInterval - diff;
					try 
					{
						Thread.sleep(Math.max(0, diff));
					} 
					catch (InterruptedException e) 
					{
						// Restores the interrupt flag so the caller can still see the
						// interruption.
						Thread.currentThread().interrupt();
					}
				}
				else //the last move event arrived > 16 ms ago, so we can go
				{
					// Move events carry every pointer, so all of them are sent.
					for (int i=0; i<numPointers; i++)
					{
						NDKwrapper.NativeINPtouch(event.getPointerId(i), event.getX(i), event.getY(i), 0);                    
					}
	                
	                lastMoveTime = currTime;
				}
	            break;  

			default:
				// Any other action goes to the superclass, and its result is returned.
				result = super.onTouchEvent(event);
				break;
			}
		}

		return result;
	}
}
