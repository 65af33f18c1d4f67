package unnamed;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.amazon.inapp.purchasing.Offset;
import com.ixbevex.tech.NativeDelegate;

import java.util.HashMap;

/**
 * Сервис для работы с API Amazon InApp Purchase. По принципу работы схож с IntentService,
 * но отслеживает активные запросы и вызывает onDestroy, когда их не осталось.
 * 
 */
class PurchasingService extends IntentService
{
	/**
	 * Maps request id to request; shared by all service instances since the field is static.
	 */
	static HashMap pendingRequests;
	static AmazonPurchasingObserver observer;
	
	// Handler главного потока: задачи запросов отсылаются через него в главный поток
	static private Handler handler;

	/**
	 * A null context skips the handler setup, so onHandleIntent would then fail on handler.post
	 * until some instance has created it.
	 */
	public PurchasingService(Context context)
	{
		super(null);
		
		if(context != null)	// Если передан контекст, создаем handler главного потока и привязываем контекст к сервису
		{
			if(handler == null) handler = new Handler(context.getMainLooper());
			
			attachBaseContext(context);
		}
		
		if(pendingRequests == null) pendingRequests = new HashMap();
	}
	
	private Boolean started = false;
    /**
     * onCreate runs only once until removeRequest clears started; each call gets a fresh
     * increasing start id.
     */
    public void handleStart(Intent intent)
	{
    	if(!this.started)
		{
    		this.started = true;
    		this.onCreate();
		}
    	onStartCommand(intent, 0, startId++);
	}
    
    private static int startId = 0;
    /**
     * onDestroy runs when the last pending request is removed, and only if the service was
     * started.
     */
    public boolean removeRequest(String requestId)
	{
    	boolean result = pendingRequests.remove(requestId) != null;
    	if(pendingRequests.isEmpty() && started)
		{
    		started = false;
    		onDestroy();
		}
    	
    	return result;
	}
	
	@Override
	protected void onHandleIntent(Intent intent)
	{
		String action = intent.getAction();

		// The Amazon calls are posted to the main thread instead of being run on the intent worker
		// thread.
		if("Y1W7r7IEZjsqot6P1VFv".equals(action))	// Регистрация обозревателя в сервисе Amazon InApp Purchase
		{
			final NativeDelegate[] delegates = (NativeDelegate[]) intent.getSerializableExtra("ZBvm5wGf2lcPwP41rEsg");
			handler.post(new RegisterObserverTask(this, this, delegates));
		}
		else if("DxFg6ARz44vOzd37YK21".equals(action)) // отправка запроса идентификатора пользователя
			handler.post(new GetUserIdTask(this));
		else if("Izz0Cl0g3VZ52Pq362aJ".equals(action))	// отправка запроса на совершение покупки
		{
			final String sku = intent.getStringExtra("fqbImV827RDgLcLQyTDg");
			handler.post(new PurchaseTask(this, sku));
		}
		else if("TcTpQU4l3yJQ9IRV7y5m".equals(action)) // отправка запроса на получение списка покупок с пагинацией
		{
			final String offsetText = intent.getStringExtra("NZgGhgZV1Y2MG7ILm15T");
			// A missing offset starts the purchase history from the beginning.
			Offset offset = offsetText != null ? Offset.fromString(offsetText) : Offset.BEGINNING;
			handler.post(new PurchaseUpdatesTask(this, offset));
		}
	}
}
