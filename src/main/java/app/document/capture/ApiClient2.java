/*
 * Builds eKYC document API requests, sends them, and turns the HTTP replies into reply models.
 * createSession must run first: every request method calls session.buildHeaders and
 * session.execute, so calling one earlier throws NullPointerException. Each request method builds
 * a JSON or multipart body, has transport (cast to RequestFactory) build a request for a
 * ChipApiEndpoint, and runs it through the session. It then either checks the status itself or
 * passes the response to parseResponse or parseIdentityResult. getTokenStore lazily builds a
 * PublicKeyEncryptor from the public key of the session's environment.
 */
package app.document.capture;

import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 処理:APIクライアント
 */
public class ApiClient2 implements ChipApi {

	/**
	 * Set by createSession and null before it. Every request method dereferences it, and
	 * getTokenStore reads its environment.
	 */
	public ApiSession session;

	/**
	 * Built on the first getTokenStore call and reused after that. createSession never clears it,
	 * so it keeps the key of the environment it was first built for.
	 */
	public PublicKeyEncryptor tokenStore;

	/**
	 * Passed to session.buildHeaders on every request; stays null until createSession sets it.
	 */
	public String appId;

	/**
	 * Used only as the third argument of the ApiSession built in createSession.
	 */
	public FlowSignal httpConfig;

	/**
	 * Cast to RequestFactory before every build call, so the object given to the constructor must
	 * implement RequestFactory, or each request throws ClassCastException.
	 */
	public ScanMarker transport;

	/**
	 * Looked up in getTokenStore to turn the session's environment into the public key for the
	 * encryptor.
	 */
	public EnvironmentKeyProvider jsonParser;

	/**
	 * Only stores the collaborators; no request can be sent until createSession creates the
	 * session.
	 */
	public ApiClient2(FlowSignal httpConfig, ScanMarker transport,
			EnvironmentKeyProvider parserProvider) {
		this.httpConfig = httpConfig;
		this.transport = transport;
		this.jsonParser = parserProvider;
	}

	/**
	 * APIクライアントセッションの作成
	 * @param clientId APIKEY
	 * @param clientSecret APISecret
	 * @param appId APPID
	 */
	public void createSession(String clientId, String clientSecret, String appId) {
		// Calling this again replaces the session and app ID for all later requests.
		session = new ApiSession(clientId, clientSecret, httpConfig);
		this.appId = appId;
	}

	/**
	 * ドキュメント初期化APIをコールし結果を返す.
	 * @param verificationMode idDocTypeに指定する値
	 * @param keyGenerateType icRegistrationModeに指定する値
	 * @return API応答モデル
	 */
	public OperationReply initDocument(String verificationMode, String keyGenerateType)
													throws asia.liquidinc.ekyc.repackage.ResponseParseException, asia.liquidinc.ekyc.repackage.RequestBuildException,
													asia.liquidinc.ekyc.repackage.HttpStatusException, IOException {
		// There is no status check here. A failed response with a JSON body comes back as an
		// OperationReply holding ApiError, not as an exception.
		JSONObject requestBodyParams = new JSONObject();
		try {
			requestBodyParams.put("idDocType", verificationMode);
			requestBodyParams.put("icRegistrationMode", keyGenerateType);
		} catch (JSONException e) {
			throw new asia.liquidinc.ekyc.repackage.RequestBuildException(e);
		}
		ScanMarker builder = transport;
		ChipApiEndpoint endpoint = ChipApiEndpoint.DOC_INIT;
		// The init, image, verification and challenge-code calls send header version 1.0.0; the
		// three IC card verification calls send 2.0.0.
		List<TextPair> headers = session.buildHeaders(appId, "1.0.0");
		String body = requestBodyParams.toString();
		ResultRecord request = ((RequestFactory) builder).buildJsonRequest(endpoint, headers, body);
		HttpResponse response = session.execute(request);

		return parseResponse(response);
	}

	/**
	 * The multipart list holds the image bytes under code file (title file, detail image/jpeg),
	 * followed by photoType, fileHash, oneTimeKey and challengeCode as value-only parts, in that
	 * order. Only status 201 is accepted.
	 */
	public OperationReply uploadImage(byte[] uploadData, String photoType, String fileHash, String oneTimeKey, String challengeCode)
												throws asia.liquidinc.ekyc.repackage.ResponseParseException, asia.liquidinc.ekyc.repackage.RequestBuildException,
												asia.liquidinc.ekyc.repackage.HttpStatusException, IOException {
		List<Result> multipartRequestTexts = new ArrayList<>();

		// 添付ファイル
		Result attachFile = new Result();
		attachFile.value = uploadData;
		attachFile.code = "file";
		attachFile.title = "file";
		attachFile.detail = "image/jpeg";
		multipartRequestTexts.add(attachFile);

		// kv pairs
		Result params = new Result();
		params.code = "photoType";
		params.value = photoType;
		multipartRequestTexts.add(params);

		// params is reassigned to a new Result for each field, so each field is a separate entry
		// in the list rather than one object overwritten.
		params = new Result();
		params.code = "fileHash";
		params.value = fileHash;
		multipartRequestTexts.add(params);

		params = new Result();
		params.code = "oneTimeKey";
		params.value = oneTimeKey;
		multipartRequestTexts.add(params);

		params = new Result();
		params.code = "challengeCode";
		params.value = challengeCode;
		multipartRequestTexts.add(params);

		ScanMarker builder = transport;
		ChipApiEndpoint endpoint = ChipApiEndpoint.DOC_IMAGE;
		List<TextPair> headers = session.buildHeaders(appId, "1.0.0");
		ResultRecord request = ((RequestFactory) builder).buildMultipartRequest(endpoint, headers, multipartRequestTexts);
		HttpResponse response = session.execute(request);

		// Only 201 passes; a 200 reply, for example, still throws HttpStatusException carrying the
		// raw body.
		if (response.statusCode == 201) {
			return parseResponse(response);
		} else {
			throw new asia.liquidinc.ekyc.repackage.HttpStatusException(response.statusCode, response.body);
		}
	}

	/**
	 * APIリクエストを発行し結果をAPI応答としてモデル化して返す.
	 * @return API応答モデルクラス
	 * @throws asia.liquidinc.ekyc.repackage.ResponseParseException APIレスポンスがJSON Parse不能時
	 * @throws asia.liquidinc.ekyc.repackage.HttpStatusException レスポンスコードが200以外の場合
	 */
	public VerificationResponse fetchVerificationResult() throws asia.liquidinc.ekyc.repackage.ResponseParseException, asia.liquidinc.ekyc.repackage.RequestBuildException,
												asia.liquidinc.ekyc.repackage.HttpStatusException, IOException {
		ScanMarker builder = transport;
		ChipApiEndpoint endpoint = ChipApiEndpoint.DOC_VERIFICATION;
		List<TextPair> headers = session.buildHeaders(appId, "1.0.0");
		// Passing null sends no JSON body; the request carries only the headers.
		ResultRecord request = ((RequestFactory) builder).buildJsonRequest(endpoint, headers, null);
		HttpResponse response = session.execute(request);
		if (response.statusCode != 200) {
			throw new asia.liquidinc.ekyc.repackage.HttpStatusException(response.statusCode, response.body);
		}

		JSONObject jsonObj;
		ApiError errorInfo = null;
		try {
			// Any body that is not a JSON object, including an empty one, throws
			// ResponseParseException before any field is read.
			jsonObj = new JSONObject(response.body);
		} catch (JSONException e) {
			throw new asia.liquidinc.ekyc.repackage.ResponseParseException(e);
		}

		ChipInfo data = null;
		try {
			if (response.isSuccessful()) {

				// getJSONArray, getInt and getString throw JSONException when a key is missing or
				// has the wrong type, and the catch below rethrows it as ResponseParseException.
				// So completedProcess, other, selfieIDDocResult and selfieMotionResult are all
				// required. For example, completedProcess [1,2] becomes int[]{1,2}.
				JSONArray arr = jsonObj.getJSONArray("completedProcess");
				int[] completedProcess = new int[arr.length()];
				for (int i = 0; i < arr.length(); i++) {
					completedProcess[i] = arr.getInt(i);
				}

				arr = jsonObj.getJSONArray("other");
				String[] other = new String[arr.length()];
				for (int i = 0; i < arr.length(); i++) {
					other[i] = arr.getString(i);
				}

				data = new ChipInfo(completedProcess,
					jsonObj.getInt("selfieIDDocResult"),
					jsonObj.getInt("selfieMotionResult"),
					other
				);

			}
			else {
				// Unlike parseResponse, this uses getString, so a missing error_code or
				// error_message throws instead of becoming null.
				String error_code = jsonObj.getString("error_code");
				String error_message = jsonObj.getString("error_message");
				errorInfo = new ApiError(error_code, error_message);
			}
		}
		catch (JSONException e) {
			throw new asia.liquidinc.ekyc.repackage.ResponseParseException(e);
		}

		// isSuccessful decides which of data and errorInfo is filled in; the other stays null.
		return new VerificationResponse(
			data,
			errorInfo,
			response.statusCode
		);
	}

	/**
	 * ドキュメント初期化APIをコールし結果を返す.
	 * @param  idDocType 身分証書タイプ
	 * @return Result API呼び出し結果
	 */
	public OperationReply initDocumentByType(String idDocType)
			throws asia.liquidinc.ekyc.repackage.ResponseParseException, asia.liquidinc.ekyc.repackage.RequestBuildException, asia.liquidinc.ekyc.repackage.HttpStatusException, IOException {

		// Same endpoint, headers and flow as initDocument, but the body carries only idDocType and
		// no icRegistrationMode.
		JSONObject requestBodyParams = new JSONObject();
		try {
			requestBodyParams.put("idDocType", idDocType);
		} catch (JSONException e) {
			throw new asia.liquidinc.ekyc.repackage.RequestBuildException(e);
		}
		ScanMarker builder = transport;
		ChipApiEndpoint endpoint = ChipApiEndpoint.DOC_INIT;
		List<TextPair> headers = session.buildHeaders(appId, "1.0.0");
		String body = requestBodyParams.toString();
		ResultRecord request = ((RequestFactory) builder).buildJsonRequest(endpoint, headers, body);
		HttpResponse response = session.execute(request);

		// Any status other than 201 throws before parseResponse runs, so its ApiError path is
		// never reached from this call.
		if (response.statusCode == 201) {
			return parseResponse(response);
		} else {
			throw new asia.liquidinc.ekyc.repackage.HttpStatusException(response.statusCode, response.body);
		}
	}

	/**
	 * There is no status check. parseIdentityResult turns failures into ApiError, or into
	 * HttpStatusException when the body is empty.
	 */
	public IdentityResult verifyDriversLicense(ScanPairGroup request) throws asia.liquidinc.ekyc.repackage.ResponseParseException,
													asia.liquidinc.ekyc.repackage.RequestBuildException, asia.liquidinc.ekyc.repackage.HttpStatusException,
													IOException {

		List<Result> multipartRequestTexts = new ArrayList<>();

		// Each ScanPair adds two parts: a file part from first (name, fileName, data) and a text
		// part with code second.title and value second.subtitle. Two pairs give four parts, and
		// the two keys added below make six. An empty pairs list sends only the keys.
		for (ScanPair textPair : request.pairs) {
			Result attachFile = new Result();
			attachFile.code = textPair.first.name;
			attachFile.title = textPair.first.fileName;
			attachFile.value = textPair.first.data;
			multipartRequestTexts.add(attachFile);

			attachFile = new Result();
			attachFile.code = textPair.second.title;
			attachFile.value = textPair.second.subtitle;
			multipartRequestTexts.add(attachFile);
		}

		Result params = new Result();
		params.code = "oneTimeKey";
		params.value = request.oneTimeKey;
		multipartRequestTexts.add(params);

		params = new Result();
		params.code = "challengeCode";
		params.value = request.challengeCode;
		multipartRequestTexts.add(params);

		ScanMarker builder = transport;
		ChipApiEndpoint endpoint = ChipApiEndpoint.DOC_DRIVERS_LICENSE_IC;
		List<TextPair> headers = session.buildHeaders(appId, "2.0.0");
		ResultRecord apiRequest = ((RequestFactory) builder).buildMultipartRequest(endpoint, headers, multipartRequestTexts);
		HttpResponse response = session.execute(apiRequest);
		return parseIdentityResult(response);
	}

	/**
	 * マイナンバーカードの読み取り検証を実行する
	 */
	public IdentityResult verifyMyNumberCard(ScanPairGroup request)
			throws asia.liquidinc.ekyc.repackage.ResponseParseException, asia.liquidinc.ekyc.repackage.RequestBuildException, asia.liquidinc.ekyc.repackage.HttpStatusException, IOException {
		// Builds the same parts and headers as verifyDriversLicense; only the endpoint differs,
		// and the status is left to parseIdentityResult.
		List<Result> multipartRequestTexts = new ArrayList<>();

		for (ScanPair textPair : request.pairs) {
			Result attachFile = new Result();
			attachFile.code = textPair.first.name;
			attachFile.title = textPair.first.fileName;
			attachFile.value = textPair.first.data;
			multipartRequestTexts.add(attachFile);

			attachFile = new Result();
			attachFile.code = textPair.second.title;
			attachFile.value = textPair.second.subtitle;
			multipartRequestTexts.add(attachFile);
		}

		Result params = new Result();
		params.code = "oneTimeKey";
		params.value = request.oneTimeKey;
		multipartRequestTexts.add(params);

		params = new Result();
		params.code = "challengeCode";
		params.value = request.challengeCode;
		multipartRequestTexts.add(params);

		 ScanMarker builder = transport;
		 ChipApiEndpoint endpoint = ChipApiEndpoint.DOC_MY_NUMBER_CARD_IC;
		 List<TextPair> headers = session.buildHeaders(appId, "2.0.0");
		 ResultRecord apiRequest = ((RequestFactory) builder).buildMultipartRequest(endpoint, headers, multipartRequestTexts);
		 HttpResponse response = session.execute(apiRequest);
		 return parseIdentityResult(response);
	}

	/**
	 * Same multipart layout as the other IC verifications, sent to DOC_RESIDENCE_CARD_IC with no
	 * status check of its own.
	 */
	public IdentityResult verifyResidenceCard(ScanPairGroup request) throws asia.liquidinc.ekyc.repackage.ResponseParseException,
													asia.liquidinc.ekyc.repackage.RequestBuildException, asia.liquidinc.ekyc.repackage.HttpStatusException,
													IOException {
		List<Result> multipartRequestTexts = new ArrayList<>();

		for (ScanPair textPair : request.pairs) {
			Result attachFile = new Result();
			attachFile.code = textPair.first.name;
			attachFile.title = textPair.first.fileName;
			attachFile.value = textPair.first.data;
			multipartRequestTexts.add(attachFile);

			attachFile = new Result();
			attachFile.code = textPair.second.title;
			attachFile.value = textPair.second.subtitle;
			multipartRequestTexts.add(attachFile);
		}

		Result params = new Result();
		params.code = "oneTimeKey";
		params.value = request.oneTimeKey;
		multipartRequestTexts.add(params);

		params = new Result();
		params.code = "challengeCode";
		params.value = request.challengeCode;
		multipartRequestTexts.add(params);

		ScanMarker builder = transport;
		ChipApiEndpoint endpoint = ChipApiEndpoint.DOC_RESIDENCE_CARD_IC;
		List<TextPair> headers = session.buildHeaders(appId, "2.0.0");
		ResultRecord apiRequest = ((RequestFactory) builder).buildMultipartRequest(endpoint, headers, multipartRequestTexts);
		HttpResponse response = session.execute(apiRequest);
		return parseIdentityResult(response);
	}

	/**
	 * Returns the raw HttpResponse instead of a parsed model, leaving any reading of the body to
	 * the caller. Any status other than 201 throws.
	 */
	public HttpResponse requestChallengeCode(String oneTimeKey)
													throws asia.liquidinc.ekyc.repackage.RequestBuildException, asia.liquidinc.ekyc.repackage.HttpStatusException, IOException {
		JSONObject requestBodyParams = new JSONObject();
		try {
			requestBodyParams.put("oneTimeKey", oneTimeKey);
		} catch (JSONException e) {
			throw new asia.liquidinc.ekyc.repackage.RequestBuildException(e);
		}
		ScanMarker builder = transport;
		ChipApiEndpoint endpoint = ChipApiEndpoint.CHALLENGE_CODE;
		List<TextPair> headers = session.buildHeaders(appId, "1.0.0");
		String body = requestBodyParams.toString();
		ResultRecord request = ((RequestFactory) builder).buildJsonRequest(endpoint, headers, body);
		HttpResponse response = session.execute(request);

		if (response.statusCode == 201) {
			return response;
		} else {
			throw new asia.liquidinc.ekyc.repackage.HttpStatusException(response.statusCode, response.body);
		}
	}



	/**
	 * HTTPレスポンスモデルの作成と応答メッセージのエラー処理、分類
	 * @param response APIレスポンス
	 * @return OperationReply 応答モデルインスタンス
	 * @throws asia.liquidinc.ekyc.repackage.ResponseParseException  レスポンスのJSON PARSEに失敗した場合
	 */
	public final OperationReply parseResponse(final HttpResponse response)
							throws asia.liquidinc.ekyc.repackage.ResponseParseException, asia.liquidinc.ekyc.repackage.HttpStatusException {
			// レスポンスのJSONパース
			JSONObject jsonObj = null;
			ApiError errorInfo = null;
			// TextUtils.isEmpty is true for both null and "", so a missing body leaves jsonObj
			// null instead of making the JSONObject constructor throw.
			if (!TextUtils.isEmpty(response.body)) {
				try {
				// A non-empty body must be a JSON object even on success; a plain-text body with
				// status 201, for example, throws ResponseParseException.
				jsonObj = new JSONObject(response.body);
			} catch (JSONException e) {
				throw new asia.liquidinc.ekyc.repackage.ResponseParseException(e);
			}
		}

		try {
			// Success returns the raw body with errorInfo null. A failure with JSON gives
			// ApiError, whose fields may be null. A failure with no body throws.
			if (!response.isSuccessful()) {
				if (jsonObj != null) {
					String error_code = getStringOrNull(jsonObj, "error_code");
					String error_message = getStringOrNull(jsonObj, "error_message");
					errorInfo = new ApiError(error_code, error_message);
				} else {
					throw new asia.liquidinc.ekyc.repackage.HttpStatusException(response.statusCode, response.body);
				}
			}
		} catch (JSONException e) {
			throw new asia.liquidinc.ekyc.repackage.ResponseParseException(e);
		}

		// On success, the content stays only in the raw body string; nothing from it is parsed
		// here.
		return new OperationReply(errorInfo,
			response.statusCode, response.body);

	}


	/**
	 * Works like parseResponse for failures. On success it also maps the keys name, nameKana,
	 * birthDate, address, expireDate, sex and zipCode into an IdentityResult.Profile. A successful
	 * reply with an empty body yields a null profile and a null error.
	 */
	public final IdentityResult parseIdentityResult(final HttpResponse response) throws asia.liquidinc.ekyc.repackage.ResponseParseException, asia.liquidinc.ekyc.repackage.HttpStatusException {
		// レスポンスのJSONパース
		JSONObject jsonObj = null;

		ApiError errorInfo = null;
		if (!TextUtils.isEmpty(response.body)) {
			try {
				jsonObj = new JSONObject(response.body);
			} catch (JSONException e) {
				throw new asia.liquidinc.ekyc.repackage.ResponseParseException(e);
			}
		}

        IdentityResult.Profile userInfo = null;
		try {
			if (response.isSuccessful()) {
                if (jsonObj != null) {
                    // Each key that is absent or JSON null becomes a null profile field instead of
                    // an error.
                    String usr_name = getStringOrNull(jsonObj, "name");
                    String usr_nameKana = getStringOrNull(jsonObj, "nameKana");
                    String usr_birthdate = getStringOrNull(jsonObj, "birthDate");
                    String usr_address = getStringOrNull(jsonObj, "address");
                    String usr_expiredate = getStringOrNull(jsonObj, "expireDate");
                    String usr_gender = getStringOrNull(jsonObj, "sex");
                    String usr_postalCode = getStringOrNull(jsonObj, "zipCode");
                    userInfo = new IdentityResult.Profile(usr_name, usr_nameKana, usr_birthdate, usr_address, usr_expiredate, usr_gender, usr_postalCode);
                }
			} else {
				if (jsonObj != null) {
					String error_code = getStringOrNull(jsonObj, "error_code");
					String error_message = getStringOrNull(jsonObj, "error_message");
					errorInfo = new ApiError(error_code, error_message);
				} else {
					throw new asia.liquidinc.ekyc.repackage.HttpStatusException(response.statusCode, response.body);
				}
			}
		} catch (JSONException e) {
			throw new asia.liquidinc.ekyc.repackage.ResponseParseException(e);
		}

		// The raw body is returned next to the parsed profile or error.
		return new IdentityResult(userInfo,
										 errorInfo,
										 response.statusCode, response.body);
	}

	/**
	 * Throws ClientNotCreatedException when createSession has not run or the session reports no
	 * environment.
	 */
	public PublicKeyEncryptor getTokenStore() throws asia.liquidinc.ekyc.repackage.ClientNotCreatedException {
		if (session == null || session.getEnvironment() == null) {
			throw new asia.liquidinc.ekyc.repackage.ClientNotCreatedException("Do not call client create");
		}

		// Created once and cached; later calls return the same encryptor even if a new session has
		// another environment.
		if (tokenStore == null) {
			String publicKey = jsonParser.getPublicKey(session.getEnvironment());
			tokenStore = new PublicKeyEncryptor(publicKey);
		}

		return tokenStore;
	}

	public static String getStringOrNull(JSONObject jsonObj, String key)
															throws JSONException {
		// An absent key and an explicit JSON null both give null. For example, {} and
		// {"error_code":null} each return null for error_code; other values go through getString.
		boolean hasValue = jsonObj.has(key) && !jsonObj.isNull(key);
		return hasValue ? jsonObj.getString(key) : null;
	}
}
