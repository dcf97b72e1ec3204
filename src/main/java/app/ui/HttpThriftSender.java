/*
 * Sends a batch of tracing spans to an HTTP endpoint in binary Thrift form. The constructor fixes
 * the target URL once, and every call to send reuses the same request builder, giving it a new
 * body each time. Any failure to serialize, connect or get a successful reply becomes a
 * FailedSpansException that carries the number of spans lost.
 */
package app.ui;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLProtocolException;

import okhttp3.MediaType;
import okhttp3.HttpUrl;
import app.ui.Request;
import okhttp3.RequestBody;
import app.ui.Response;

public class HttpThriftSender extends BaseSender {

  private static final String JAEGER_FORMAT = "format=jaeger.thrift";
  /**
   * Size cap handed to the base sender as its maximum packet size.
   */
  private static final int MAX_PACKET_SIZE = 1024 * 1024; //1MB
  private static final MediaType MEDIA_TYPE = MediaType.parse("application/x-thrift");

  private final ValueProvider2 client;
  private final Request.Builder requestBuilder;

  public HttpThriftSender(ValueProvider2 client, String endpoint, String tenantId) {
    super(SenderBase.Protocol.Binary, MAX_PACKET_SIZE, tenantId);

    HttpUrl url = HttpUrl.parse(String.format("%s?%s", endpoint, JAEGER_FORMAT));
    if (url == null) {
      throw new IllegalArgumentException("Could not parse url.");
    }
    this.client = client;
    this.requestBuilder = new Request.Builder().url(url);
  }

  @Override
  public void send(Process process, List<Span2> spans) throws FailedSpansException {
    Batch batch = new Batch(process, spans);
    byte[] bytes;
    try {
      // Any serialization error, checked or not, is reported as a loss of all spans in the batch.
      bytes = serialize(batch);
    } catch (Exception e) {
      throw new FailedSpansException(String.format("Failed to serialize %d spans", spans.size()), e, spans.size());
    }

    RequestBody body = RequestBody.create(MEDIA_TYPE, bytes);
    Request request = requestBuilder.body(body).build();
    Response response;
    try {
      response = client.provideValue().newCall(request).execute();
    } catch (SSLProtocolException e) {
      TraceLog.error(e.getMessage());
      throw new FailedSpansException(String.format("SSLProtocolException %s : %s", spans.size(), e.getMessage()), e, spans.size());
    } catch (IOException e) {
      TraceLog.error(e.getMessage());
      throw new FailedSpansException(String.format("Could not send %d spans : %s", spans.size(), e.getMessage()), e, spans.size());
    }

    // On a non-2xx reply, the body is read only to enrich the message. If reading fails, the
    // fallback text is kept.
    if (!response.isSuccessful()) {
      String bodyText = "unable to read response";
      try {
        bodyText = response.body() != null ? response.body().string() : "null";
      } catch (IOException e) {
        //ignore body
      }
      throw new FailedSpansException(String.format(Locale.getDefault(), "Could not sendDelayed %d spans, response %d : %n%s", spans.size(),
              response.code(), bodyText), null, spans.size());
    }
    response.close();
  }
}
