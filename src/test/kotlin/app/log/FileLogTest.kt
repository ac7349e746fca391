package app.log

import app.logging.SinkLogger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FileLogTest {
    @get:Rule val tmp = TemporaryFolder()

    /**
     * Polls every 20 ms, for up to 10 s, because the file is written after the log call returns.
     */
    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!what()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    @Test
    fun errorsLandInTheLogFileSanitisedAndTheFileRotatesAt512KiB() {
        val files = LogFiles(tmp.root)
        val logger = SinkLogger(FileLogger(files, "app"))

        // Info and warn are not written: the single line that follows is the error.
        logger.info("FWCore", "not kept")
        logger.warn("FWCore", "not kept either")
        logger.error("FWNet", "register failed\nAuthorization: Bearer 0123456789abcdef", IllegalStateException("boom"))
        waitFor { files.current.length() > 0 }
        val line = files.current.readLines().single()
        // The newline becomes a space, the bearer token is masked, and the throwable follows " |
        // ".
        assertTrue(line, line.contains("  E  FWNet  app  register failed Authorization: Bearer *** | java.lang.IllegalStateException: boom"))

        // Records of about 2 KB each: the file passes 512 KiB after ~255 of them and is moved to app.log.1.
        val big = "word ".repeat(400)
        repeat(300) { logger.log("FWCore", "$it $big") }
        waitFor { files.current.readLines().lastOrNull()?.contains("299 word") == true }
        assertTrue(files.old.length() >= 512 * 1024)
        assertTrue(files.current.length() < 512 * 1024)
        // 1 error line + 300 records = 301: nothing is lost in the move to app.log.1.
        assertEquals(301, files.old.readLines().size + files.current.readLines().size)
        assertFalse(files.old.readText().contains("not kept"))
    }
}
