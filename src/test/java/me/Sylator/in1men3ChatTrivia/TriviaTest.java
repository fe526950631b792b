/*
 * Loads the compiled plug-in into a test server over a fresh temporary plugins folder for each
 * test, then drives it through console commands, player chat and hand-ticked scheduling, and
 * checks the texts each sender received. start writes an optional config.yml before the server
 * exists, so the plug-in copies its own default config only when the test gave none. Chat reaches
 * the answer check through the listener's runTask, so chat ticks once after sending. Time is
 * counted in ticks at 20 per second, so 6000 ticks are five minutes and 600 are thirty seconds.
 */
package me.Sylator.in1men3ChatTrivia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job through the plug-in as the stand-in server loads it from target/classes. */
class TriviaTest {
    /**
     * One question whose reward holds two commands split on ';', each with %player% replaced by
     * the winner's name, as the chat test checks.
     */
    static final String ONE_QUESTION = "questions:\n- {question: Capital, answer: Tallinn, hint: North, reward: eco give %player% 5;give %player% dirt}\n";
    @TempDir
    File plugins;
    Server server;
    List<String> console;

    /** Writes config.yml into the data folder first when given, as a server owner edits it. */
    TriviaManager start(String config) throws Exception {
        if (config != null) {
            writeConfig(config);
        }
        server = new Server(plugins);
        console = server.getConsoleSender().received;
        server.load(new File("target/classes"));
        return In1men3ChatTrivia.getInstance().getTriviaManager();
    }

    void writeConfig(String config) throws Exception {
        File file = new File(plugins, "In1men3ChatTrivia/config.yml");
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), config);
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.getScheduler().tick();
        }
    }

    void run(String line) {
        server.dispatchCommand(server.getConsoleSender(), line);
    }

    void chat(String player, String message) throws Exception {
        server.chat(server.getPlayer(player), message);
        // One tick runs the checkAnswer task the listener queued with no delay.
        tick(1);
    }

    /**
     * Messages are joined with newlines, so one text can span two consecutive messages, as the
     * reload test needs.
     */
    static boolean said(List<String> messages, String text) {
        return String.join("\n", messages).contains(text);
    }

    boolean logged(String text) {
        return said(console, text);
    }

    @Test
    void enableWritesConfigAndDisableStopsTheRound() throws Exception {
        TriviaManager manager = start(null);
        assertTrue(new File(plugins, "In1men3ChatTrivia/config.yml").exists());
        assertTrue(logged("enabled with 4 questions!"));
        assertFalse(logged("No questions found"));
        manager.startTrivia();
        server.disable();
        assertTrue(logged("disabled!"));
        // 6000 ticks is far past the 600-tick round length, so the missing timeout message shows
        // that disabling stopped the round's timer.
        tick(6000);
        assertFalse(logged("Nobody guessed"));
    }

    @Test
    void automaticRoundsFollowIntervalUnlessAutoStartIsOff() throws Exception {
        start(null);
        // After 5999 ticks the first automatic round is one tick away, and the 6000th tick starts
        // it.
        tick(5999);
        assertFalse(logged("TRIVIA!"));
        tick(1);
        assertTrue(logged("TRIVIA!"));
        server.disable();
        // The new server replaces the old one in Bukkit and in the server field, so the old
        // scheduler is no longer ticked.
        start("auto-start: false\ninterval: 1\n");
        tick(6000);
        assertFalse(logged("TRIVIA!"));
    }

    @Test
    void roundCountsDownAndTimesOut() throws Exception {
        start(ONE_QUESTION);
        run("trivia");
        assertTrue(logged("word: \u00a76Capital"));
        assertTrue(logged("[hover: \u00a7e[Hint] \u00a7fNorth"));
        run("trivia");
        assertTrue(logged("already running"));
        // 400 ticks are 20 seconds into the 30-second round, which leaves 10. 100 more ticks leave
        // 5, and the timeout lands on tick 600 exactly, not 599.
        tick(400);
        assertTrue(logged("Time left: 10 seconds"));
        tick(100);
        assertTrue(logged("Time left: 5 seconds"));
        tick(99);
        assertFalse(logged("Nobody guessed"));
        tick(1);
        // The answer is revealed in lower case, although the config writes Tallinn.
        assertTrue(logged("The answer was: \u00a76tallinn"));
    }

    @Test
    void chatAnswerWinsAndWrongAnswerReachesOnlyItsSender() throws Exception {
        TriviaManager manager = start(ONE_QUESTION);
        List<String> steve = server.getPlayer("Steve").received;
        List<String> alex = server.getPlayer("Alex").received;
        chat("Steve", "hello");
        assertTrue(steve.isEmpty());
        manager.startTrivia();
        chat("Alex", "wrong");
        assertTrue(said(alex, "Wrong answer!"));
        assertFalse(said(steve, "Wrong answer!"));
        // Surrounding spaces and upper case still count as the right answer.
        chat("Steve", "  TALLINN ");
        assertTrue(console.contains("Console ran: eco give Steve 5"));
        assertTrue(console.contains("Console ran: give Steve dirt"));
        assertTrue(said(alex, "Steve guessed correctly!"));
        assertFalse(manager.isRunning());
    }

    @Test
    void cancelAndStopEndOnlyARunningRound() throws Exception {
        start(ONE_QUESTION);
        int before = console.size();
        run("trivia cancel");
        // With no round running, cancel sends nothing at all, not even a reply.
        assertEquals(before, console.size());
        run("trivia");
        run("trivia stop");
        // stop ends the round as cancel does and also reveals the answer.
        assertTrue(logged("Trivia cancelled!"));
        assertTrue(logged("The answer was: \u00a76tallinn"));
    }

    @Test
    void reloadRereadsQuestionsAndMessages() throws Exception {
        start(null);
        writeConfig(ONE_QUESTION + "messages: {start: 'New %question%'}\n");
        run("trivia reload");
        run("trivia");
        // The reload reply and the next broadcast are adjacent messages, so the newline join
        // matches both, and the new start text still carries the built-in prefix.
        assertTrue(logged("config reloaded!\n\u00a76\u00a7l[TRIVIA]\u00a7r New Capital"));
    }

    @Test
    void nonOperatorIsRefusedAndUnknownSubCommandGetsUsage() throws Exception {
        TriviaManager manager = start(null);
        Player steve = server.getPlayer("Steve");
        server.dispatchCommand(steve, "trivia");
        // Players start as non-operators.
        assertTrue(said(steve.received, "You must be OP"));
        steve.setOp(true);
        server.dispatchCommand(steve, "trivia what");
        assertTrue(said(steve.received, "/trivia cancel - Cancel current trivia"));
        assertFalse(manager.isRunning());
    }

    @Test
    void poolFallsBackPerKeySkipsNonMapsAndDefaultsWhenEmpty() throws Exception {
        // The second list item is a plain string and is skipped, so only one question counts. That
        // question has no answer, hint or reward.
        TriviaManager manager = start("questions:\n- question: Only\n- not a map\n");
        assertEquals(1, manager.getQuestionCount());
        manager.startTrivia();
        assertTrue(logged("No hint"));
        // A blank chat line wins this round and pays the built-in reward, so each missing key
        // falls back on its own.
        chat("Steve", " ");
        assertTrue(console.contains("Console ran: give Steve iron_ingot 5"));
        writeConfig("questions: []\n");
        manager.reload();
        assertTrue(logged("No questions found!"));
        // An empty list logs a warning and falls back to the four built-in questions.
        assertEquals(4, manager.getQuestionCount());
    }

    @Test
    void messagesFromConfigReplaceBuiltInTexts() throws Exception {
        TriviaManager manager = start(ONE_QUESTION + "messages: {prefix: '&bP', start: 'S %question%', hover: H, time-left: 'T %time%',"
            + " no-winner: 'N %answer%', winner: 'W %player%', wrong-answer: '&cX', already-running: R, cancelled: C}\n");
        List<String> received = server.getPlayer("Steve").received;
        manager.startTrivia();
        manager.startTrivia();
        chat("Steve", "no");
        tick(399);
        manager.cancelTrivia();
        manager.startTrivia();
        chat("Steve", "tallinn");
        assertTrue(said(received, "\u00a7bP H [hover:"));
        // Steve's messages come in this order: the start, the already-running reply to the second
        // start, the wrong-answer reply, and the 10-second warning at tick 400 (399 ticks plus the
        // chat tick). Then come the cancel notice followed by the revealed answer, a new start and
        // the win. &b becomes a section-sign code, and the prefix is added to broadcasts but not
        // to the already-running and wrong-answer texts.
        assertEquals(List.of("\u00a7bP S Capital", "R", "\u00a7cX", "\u00a7bP T 10", "\u00a7bP C", "\u00a7bP N tallinn", "\u00a7bP S Capital",
            "\u00a7bP W Steve"), received.stream().filter(m -> !m.contains("hover")).toList());
    }
}
