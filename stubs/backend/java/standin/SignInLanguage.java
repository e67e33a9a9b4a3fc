package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import standin.Backend.Reply;

/**
 * Backend stand-in: the language table the app loads after sign-in (GET language/<code>), English
 * only, from the app's own res/raw/default_language. It stands until the stand-in's languages
 * (Content) answer this path; then it and its call in Accounts.register() go.
 */
final class SignInLanguage {

    private SignInLanguage() {
    }

    static void register() {
        Backend.route("GET", "/customer-api/language/en", request -> {
            try {
                return new Reply(200, "application/json", Files.readAllBytes(Paths.get("src/main/res/raw/default_language")));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }
}
