// Stand-in for the phone-remote SDK's factories.
package bravoro.sbrc;

public class ClientFactories {
	/** Every phone gets the same client. */
	public static ClientFactory singleton(final Client client) {
		return new ClientFactory() {
			@Override
			public Client create(Identity identity) {
				return client;
			}
		};
	}
}
