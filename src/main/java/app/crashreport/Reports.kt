package app.crashreport

import java.io.File

/** Sends crash reports; it is told through its result mapper whether each one was enqueued. */
class ReportCoordinator

/** A crash report waiting in its file. */
class ReportInfo(val identifier: String, val file: File)
