// Stand-in for the phone-remote SDK: gives SbrcManager a client for each connected phone.
package bravoro.sbrc;

public interface ClientFactory {
	Client create(Identity identity);
}
