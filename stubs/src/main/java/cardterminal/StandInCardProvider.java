// Stands in for a USB company card reader reached through javax.smartcardio (PC/SC): a TerminalFactory provider with
// one terminal that holds one company card, which answers the command APDUs listed in cardterminal/card.properties
// (an ATR, SELECT of EF_ICC, READ BINARY, the APDUs the server forwards). The program picks it when started with
// -Djava.security.properties=stubs/standincard.security (registers this provider) and
// -Djavax.smartcardio.TerminalFactory.DefaultType=StandInCard (makes it the default TerminalFactory type).
package cardterminal;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.security.Provider;
import java.util.Collections;
import java.util.HexFormat;
import java.util.List;
import java.util.Properties;

import javax.smartcardio.ATR;
import javax.smartcardio.Card;
import javax.smartcardio.CardChannel;
import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.CardTerminals;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;
import javax.smartcardio.TerminalFactorySpi;

public class StandInCardProvider extends Provider {
  private static final long serialVersionUID = 1L;
  public static final String TYPE = "StandInCard";
  static final HexFormat HEX = HexFormat.of().withUpperCase();

  public StandInCardProvider() {
    super(TYPE, "1.0", "stand-in USB company card terminal");
    put("TerminalFactory." + TYPE, Factory.class.getName());
  }

  public static class Factory extends TerminalFactorySpi {
    private final Terminals terminals = new Terminals();

    public Factory(Object params) {
    }

    @Override
    protected CardTerminals engineTerminals() {
      return terminals;
    }
  }

  static class Terminals extends CardTerminals {
    private final Terminal terminal = new Terminal();

    @Override
    public List<CardTerminal> list(State state) {
      return state == State.ALL || state == State.CARD_PRESENT ? List.of(terminal) : Collections.emptyList();
    }

    @Override
    public boolean waitForChange(long timeout) {
      return !pause(timeout);
    }
  }

  /** Waits the timeout (0: a long while); false if interrupted (the interrupt is kept). */
  static boolean pause(long timeout) {
    try {
      Thread.sleep(timeout == 0 ? Long.MAX_VALUE : timeout);
      return true;
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return false;
    }
  }

  static class Terminal extends CardTerminal {
    private final Properties data = new Properties();

    Terminal() {
      try (InputStream in = StandInCardProvider.class.getResourceAsStream("/cardterminal/card.properties")) {
        data.load(in);
      } catch (Exception e) {
        throw new IllegalStateException("can not read cardterminal/card.properties", e);
      }
    }

    @Override
    public String getName() {
      return data.getProperty("terminal");
    }

    @Override
    public Card connect(String protocol) {
      // Ignores the requested protocol and never fails, unlike a PC/SC terminal, which rejects an
      // unsupported protocol; getProtocol then reports the value from the properties.
      return new StandInCard(data);
    }

    @Override
    public boolean isCardPresent() {
      return true;
    }

    @Override
    public boolean waitForCardPresent(long timeout) {
      return true;
    }

    @Override
    public boolean waitForCardAbsent(long timeout) {
      pause(timeout);
      return false;
    }
  }

  static class StandInCard extends Card {
    private final Properties data;
    private final CardChannel basic = new CardChannel() {
      @Override
      public Card getCard() {
        return StandInCard.this;
      }

      @Override
      public int getChannelNumber() {
        return 0;
      }

      @Override
      public ResponseAPDU transmit(CommandAPDU command) {
        String answer = data.getProperty(HEX.formatHex(command.getBytes()), data.getProperty("default"));
        return new ResponseAPDU(HEX.parseHex(answer));
      }

      @Override
      public int transmit(ByteBuffer command, ByteBuffer response) {
        byte[] c = new byte[command.remaining()];
        command.get(c);
        byte[] r = transmit(new CommandAPDU(c)).getBytes();
        response.put(r);
        return r.length;
      }

      @Override
      public void close() {
        throw new IllegalStateException("the basic channel can not be closed");
      }
    };

    StandInCard(Properties data) {
      this.data = data;
    }

    @Override
    public ATR getATR() {
      return new ATR(HEX.parseHex(data.getProperty("atr")));
    }

    @Override
    public String getProtocol() {
      return data.getProperty("protocol");
    }

    @Override
    public CardChannel getBasicChannel() {
      return basic;
    }

    @Override
    public CardChannel openLogicalChannel() throws CardException {
      throw new CardException("logical channels are not supported");
    }

    /**
     * Both exclusive-access calls do nothing in this stub, while javax.smartcardio locks the card
     * for this application.
     */
    @Override
    public void beginExclusive() {
    }

    @Override
    public void endExclusive() {
    }

    /**
     * Ignores both arguments and returns an empty array, where a real reader passes the control
     * command on to the terminal.
     */
    @Override
    public byte[] transmitControlCommand(int controlCode, byte[] command) {
      return new byte[0];
    }

    /**
     * Leaves the card usable, where a real card refuses calls after disconnect.
     */
    @Override
    public void disconnect(boolean reset) {
    }
  }
}
