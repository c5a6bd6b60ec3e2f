/*
 * Single-shot task that fetches one page by number and size and emits a ScanResponse. A 204
 * succeeds at once. Any other status succeeds only when VersionErrorMapper recognises the data.
 * Everything else fails with an HttpStatusException resolved through ResultResolver.
 */
package app.document.capture;

import asia.liquidinc.ekyc.repackage.ResponseParseException;
import asia.liquidinc.ekyc.repackage.RequestBuildException;
import asia.liquidinc.ekyc.repackage.HttpStatusException;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Retrieves the requested page.
 */
public class PageFetchTask implements SingleAction<ScanResponse> {
    public final ResultResolver service;
    public final int pageNumber;
    public final int pageSize;

    public PageFetchTask(ResultResolver service, int pageNumber, int pageSize) {
        this.service = service;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }

    @Override
    public void onResult(ResultEmitter<ScanResponse> input) {
        PageResponse webResponse;
        try {
            webResponse = service.client.fetchPage(pageNumber, pageSize);
        } catch (IOException | RequestBuildException | ResponseParseException e) {
            ((SingleTask.TaskEmitter) input).callback.onError(e);
            return;
        } catch (HttpStatusException e) {
            // A HttpStatusException goes through resolveException. IOException, RequestBuildException and ResponseParseException are forwarded unchanged.
            Exception exception = ResultResolver.resolveException(service, e);
            ((SingleTask.TaskEmitter) input).callback.onError(exception);
            return;
        }
        ScanResponse response = new ScanResponse(webResponse.data, webResponse.statusCode, webResponse.message);

        // 204 No Content succeeds without the data being inspected.
        if (response.statusCode == HttpURLConnection.HTTP_NO_CONTENT) {
            ((SingleTask.TaskEmitter) input).callback.onSuccess(response);
            return;
        }

        // A non-null version-error mapping counts as success whatever the status code. A 200 whose
        // data maps to null still ends as a resolved HttpStatusException carrying status 200 and
        // the response message.
        if (VersionErrorMapper.mapVersionError(response.data) != null) {
            ((SingleTask.TaskEmitter) input).callback.onSuccess(response);
            return;
        }

        Exception exception = ResultResolver.resolveException(service, new HttpStatusException(response.statusCode, response.message));
        ((SingleTask.TaskEmitter) input).callback.onError(exception);
    }
}
