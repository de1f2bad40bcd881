// Stand-in for the phone-remote SDK's manager; the SDK, its service and its native library can't
// be had here. The service is ready at once, keeps the settings the screens give it, and hands
// the events of each connected Phone to the client that the current factory gave that phone.
package bravoro.sbrc;

import java.util.LinkedHashMap;

public class SbrcManager {
	public static final SbrcManager instance = new SbrcManager();

	private final LinkedHashMap<Identity, Client> clients = new LinkedHashMap<Identity, Client>();
	private ClientFactory factory;
	private int subscribedEvents;
	private long longPressDuration;
	private boolean multipleTapDelay;

	public void runWhenReady(Runnable task) {
		task.run();
	}

	public void subscribe(int events) {
		subscribedEvents = events;
	}

	public void setLongPressDuration(long duration) {
		longPressDuration = duration;
	}

	public void enableMultipleTapDelay(boolean enabled) {
		multipleTapDelay = enabled;
	}

	public int subscribedEvents() {
		return subscribedEvents;
	}

	public long longPressDuration() {
		return longPressDuration;
	}

	public boolean multipleTapDelay() {
		return multipleTapDelay;
	}

	/** Every phone already connected gets a client from the new factory, which is told of it. */
	public void setClientFactory(ClientFactory clientFactory) {
		factory = clientFactory;
		for (Identity identity : clients.keySet()) {
			connect(identity);
		}
	}

	void connect(Identity identity) {
		Client client = factory == null ? new Client() : factory.create(identity);
		clients.put(identity, client);
		client.onConnect(identity);
	}

	void disconnect(Identity identity, DisconnectReason reason) {
		Client client = clients.remove(identity);
		if (client != null) {
			client.onDisconnect(identity, reason);
		}
	}

	Client clientOf(Identity identity) {
		Client client = clients.get(identity);
		if (client == null) {
			throw new IllegalStateException("phone not connected");
		}
		return client;
	}
}
