package com.allevan.toolkit.zip

import java.io.File
import java.io.FileOutputStream
import java.nio.charset.Charset
import java.util.concurrent.CancellationException
import java.util.regex.Matcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.exception.ZipException
import net.lingala.zip4j.io.inputstream.ZipInputStream
import net.lingala.zip4j.model.FileHeader
import net.lingala.zip4j.model.ZipModel
import net.lingala.zip4j.util.InternalZipConstants

/**
 * Extracts every entry of zipFile under destinationPath, launching one coroutine per entry in
 * coroutineScope. A non-null password is passed to each entry's stream.
 */
internal class ZipExtractor(
    private val coroutineScope: CoroutineScope,
    private val zipFile: ZipFile,
    private val password: CharArray?,
    private val destinationPath: File,
) {

    /**
     * 256 × 1024 = 262,144 bytes, used for the stream settings and for each entry's copy buffer,
     * so every running job holds one buffer this size.
     */
    private val bufferSize = 256 * 1024

    /** Failures of the entries when allowFailure is false, rethrown by unzipAll. */
    private val failures = java.util.Collections.synchronizedList(mutableListOf<Throwable>())

    /**
     * Shared by all jobs: normal completion (null) and cancellation are ignored, and any other
     * throwable is left for unzipAll to report.
     */
    private object JobCompletionHandler: Function1<Throwable?, Unit> {

        override fun invoke(throwable: Throwable?) {
            when (throwable) {
                null -> Unit
                is CancellationException -> Unit
                else -> Unit
            }
        }
    }

    /**
     * Launches a job to unzip [zipModel] using the provided [encryptedHeaderFile].
     *
     * @param zipModel The [ZipModel] containing the zip file information.
     * @param encryptedHeaderFile The [FileHeader] representing the encrypted header file.
     * @param allowFailure A Boolean indicating whether any failure is simply ignored
     *
     * @return A [Job] object representing the job.
     */
    private fun launchUnzipJob(
        zipModel: ZipModel,
        encryptedHeaderFile: FileHeader,
        allowFailure: Boolean,
    ): Job =
        coroutineScope.launch {
            // Keeps the failure so the streams are closed before it is recorded.
            var throwable: Throwable? = null
            var splitInputStream: net.lingala.zip4j.io.inputstream.SplitFileInputStream? = null
            var zipInputStream: ZipInputStream? = null
            var fileOutputStream: FileOutputStream? = null

            try {
                splitInputStream = net.lingala.zip4j.util.UnzipUtil.createSplitInputStream(zipModel)
                zipInputStream = ZipInputStream(
                    splitInputStream,
                    password,
                    net.lingala.zip4j.model.Zip4jConfig(Charset.defaultCharset(), bufferSize, true)
                )

                splitInputStream.prepareExtractionForFileHeader(encryptedHeaderFile)

                zipInputStream.getNextEntry(encryptedHeaderFile, false)
                // The entry name is resolved against destinationPath and rejected if it lands
                // outside it.
                val file = resolveFile(
                    fileHeader = encryptedHeaderFile,
                    outputPath = destinationPath.absolutePath,
                    newFileName = encryptedHeaderFile.fileName
                )

                // When isDirectory is true, only a directory is created at the resolved path, and an
                // existing one is accepted. Otherwise the entry's bytes are copied into a file
                // there.
                if (encryptedHeaderFile.isDirectory) {
                    if (!file.mkdirs() && !file.isDirectory) {
                        throw ZipException("Could not create directory: $file")
                    }
                } else {
                    // Synchronized, so jobs sharing a parent directory do not race between
                    // exists() and mkdirs() and fail spuriously.
                    createParentDirectories(file)
                    val buff = ByteArray(bufferSize)
                    // Creates or truncates the file, so an entry with no bytes still leaves an
                    // empty file.
                    fileOutputStream = FileOutputStream(file)
                    var readLength: Int
                    while (zipInputStream.read(buff).apply { readLength = this } != -1) {
                        fileOutputStream.write(buff, 0, readLength)
                    }
                }
                net.lingala.zip4j.util.UnzipUtil.applyFileAttributes(encryptedHeaderFile, file)

            } catch (e: Throwable) {
                throwable = e
            } finally {
                // Runs on success and failure alike, so streams are released before any rethrow.
                splitInputStream?.close()
                zipInputStream?.close()
                fileOutputStream?.close()
                // With allowFailure, the captured error is dropped. Otherwise unzipAll rethrows it;
                // the job itself completes normally, so the shared scope stays usable.
                if (!allowFailure) throwable?.let { failures.add(it) }
            }
        }.apply {
            attachCompletionHandler(this)
        }

    private fun attachCompletionHandler(task: Job) {
        task.invokeOnCompletion(JobCompletionHandler)
    }

    /**
     * Resolves the file based on the provided [fileHeader], [outputPath], and [newFileName].
     *
     * @param fileHeader The [FileHeader] object representing the file header.
     * @param outputPath The output path where the resolved file should be created.
     * @param newFileName The new file name to be used for the resolved file.
     *
     * @return A [File] object representing the resolved file.
     */
    private fun resolveFile(
        fileHeader: FileHeader,
        outputPath: String,
        newFileName: String
    ): File {
        // sanitizePath runs only when newFileName is empty. A non-empty name is used as given and
        // is still checked below.
        val outputFileName = when {
            newFileName.isEmpty() -> sanitizePath(fileHeader.fileName)
            else -> newFileName
        }
        val outputFile = File(outputPath + InternalZipConstants.FILE_SEPARATOR + outputFileName)
        val canonicalDestination = File(outputPath).canonicalPath
        // Appending the separator makes a sibling with the same prefix fail. For example,
        // destination /data/out gives /data/out/, which rejects /data/outside/a and accepts
        // /data/out/a.
        val destinationPrefix = if (canonicalDestination.endsWith(File.separator)) {
            canonicalDestination
        } else {
            canonicalDestination + File.separator
        }
        val canonicalOutput = outputFile.canonicalPath
        // Both paths are canonical, so ../ segments are resolved before comparing. An entry
        // resolving to the destination itself is allowed.
        if (canonicalOutput != canonicalDestination && !canonicalOutput.startsWith(destinationPrefix)) {
            throw ZipException("Entry is outside of the target directory: ${fileHeader.fileName}")
        }
        return outputFile
    }

    /**
     * Unzips all files in the [zipFile] simultaneously.
     *
     * @param allowFailure A Boolean indicating whether any failure is simply ignored
     */
    suspend fun unzipAll(
        allowFailure: Boolean,
    ) {
        val deferredFileUnzipList = mutableListOf<Job>()
        // Must run before the model is read.
        prepareArchive()

        // Access private field via reflection
        val field = ZipFile::class.java.getDeclaredField("zipModel").apply { isAccessible = true }
        // If field zipModel is missing or is not a ZipModel, reflection or the cast throws before any job
        // starts.
        val zipModel = field.get(zipFile) as ZipModel

        val fileHeaders = zipModel.centralDirectory.fileHeaders
        // Every header gets its own concurrent job. With no headers, nothing is launched.
        fileHeaders.forEach {
            val deferred = launchUnzipJob(zipModel, it, allowFailure)
            deferredFileUnzipList.add(deferred)
        }
        // Returns once every job has finished. join does not rethrow a job's failure.
        deferredFileUnzipList.joinAll()
        failures.firstOrNull()?.let { throw it }
    }

    /**
     * Creates parent directories for the provided [file].
     *
     * @param file The [File] object for which parent directories need to be created.
     */
    @Synchronized
    fun createParentDirectories(file: File) {
        val parentDir = file.parentFile
        if (parentDir != null) {
            if (!parentDir.exists()) {
                if (!parentDir.mkdirs() && !parentDir.isDirectory) {
                    throw ZipException("Unable to create parent directories: $parentDir")
                }
            }
        }
    }

    /**
     * Sanitizes the given file path by replacing forward and backward slashes with the file separator.
     *
     * @param fileNameToReplace The file path to be sanitized.
     *
     * @return The sanitized file path.
     */
    private fun sanitizePath(fileNameToReplace: String): String {
        // Both / and \ become FILE_SEPARATOR. quoteReplacement stops a backslash separator from
        // being read as an escape.
        val path = fileNameToReplace
            .replace(regex = "/".toRegex(), replacement = Matcher.quoteReplacement(InternalZipConstants.FILE_SEPARATOR))
        return path.replace(
            regex = "\\\\".toRegex(),
            replacement = Matcher.quoteReplacement(InternalZipConstants.FILE_SEPARATOR)
        )
    }

    /**
     * Prepares the [zipFile] before its model is read.
     */
    private fun prepareArchive() {
        // Reading the headers makes zip4j read the archive's central directory into its model.
        zipFile.fileHeaders
    }
}
