/*
 * Calls the library's REST helpers and token service against the addresses set in
 * ExampleContextTest and checks both what comes back and what the servers recorded. The user and
 * role lookups use tokens from AccessTokenService or OpenstackRestUtil, so they depend on those
 * calls working first. One test instead binds a mock server into an OpenstackRestUtil built by
 * hand.
 */
package com.chinamobile.epic.example;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.anything;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withSuccess;

import com.chinamobile.epic.base.common.Response;
import com.chinamobile.epic.base.exception.SysException;
import com.chinamobile.epic.base.rest.EpcRestService;
import com.chinamobile.epic.base.rest.OpenstackRestUtil;
import com.chinamobile.epic.base.service.AccessTokenService;
import com.chinamobile.epic.crab.model.Role;
import com.chinamobile.epic.crab.model.User;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.client.MockRestServiceServer;
import org.springframework.util.concurrent.ListenableFutureCallback;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

/**
 * EpcRestService, OpenstackRestUtil and AccessTokenService against the stand-ins.
 */
class RemoteServicesTest extends ExampleContextTest {

    @Autowired
    EpcRestService epcRestService;

    @Autowired
    OpenstackRestUtil openstackRestUtil;

    @Autowired
    AccessTokenService accessTokenService;

    @Value("${epic.log.address}")
    String logUrl;

    @Value("${crab.user.role.url}")
    String roleUrl;

    @Test
    void exchangeBodySendsItsBodyAsJson() {
        // The log endpoint keeps only bodies it can parse as JSON with an operate entry, so
        // finding this map in STUBS.logs() shows the body went out as JSON.
        Response response = epcRestService.exchangeBody(null, logUrl, HttpMethod.POST, Map.of("operate", "exchangeBody"));

        assertThat(response.isSuccess()).isTrue();
        assertThat(STUBS.logs()).contains(Map.of("operate", "exchangeBody"));
    }

    @Test
    void exchangeParamFillsUriVariables() {
        // The {roleId} template is filled from the map, so the request goes to the role path
        // ending in r-user, whose name is checked below.
        Response response = epcRestService.exchangeParam(null, roleUrl + "{roleId}", HttpMethod.GET, Map.of("roleId", "r-user"));

        assertThat(((Map<?, ?>) response.getEntity()).get("name")).isEqualTo("普通用户");
    }

    @Test
    void asyncExchangeBodyHandsTheResponseToItsCallback() throws Exception {
        CompletableFuture<Response> answer = new CompletableFuture<>();
        // This body has no operate entry, so the log endpoint answers success false with this
        // message; onSuccess still fires because the HTTP status is 200.
        epcRestService.asyncExchangeBody(null, logUrl, HttpMethod.POST, Map.of("info", "no operate"), null,
                new ListenableFutureCallback<ResponseEntity<Response>>() {
                    @Override
                    public void onSuccess(ResponseEntity<Response> entity) {
                        answer.complete(entity.getBody());
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        answer.completeExceptionally(e);
                    }
                });

        // The 10-second bound makes a callback that never fires fail the test instead of hanging
        // it.
        assertThat(answer.get(10, SECONDS).getMessage()).isEqualTo("operate不能为空");
    }

    @Test
    void authorizationIsReadFromTheHeaderAndRequired() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        // A request with no Authorization header must throw a SysException, not return null.
        assertThatThrownBy(() -> epcRestService.getAuthorization(request)).isInstanceOf(SysException.class);

        request.addHeader("Authorization", "token-1");
        assertThat(epcRestService.getAuthorization(request)).isEqualTo("token-1");
    }

    @Test
    void currentAuthorAndRoleAreFilledFromTheUserService() throws Exception {
        String token = accessTokenService.getToken("ann", "ann-secret", "demo");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        User user = epcRestService.getCurrentAuthor(token);
        assertThat(user.getName()).isEqualTo("ann");
        // The expected value is parsed with the same pattern in the default time zone, so this
        // checks that the text from the user service becomes the matching Date.
        assertThat(user.getCreateTime()).isEqualTo(format.parse("2026-03-12 14:00:00"));

        Role role = epcRestService.getRoleByRoleId(token, user.getRoleId());
        assertThat(role.getName()).isEqualTo("普通用户");
        assertThat(role.getCreateTime()).isEqualTo(format.parse("2026-01-05 09:10:00"));
    }

    @Test
    void unknownTokenIsASysExceptionWithTheRemoteMessage() {
        // The remote failure message is appended after a fixed prefix and a colon.
        assertThatThrownBy(() -> epcRestService.getCurrentAuthor("not-issued"))
                .isInstanceOf(SysException.class).hasMessage("不能获得用户认证信息:令牌无效");
    }

    @Test
    void openstackTokenIsIssuedToTheDefaultUser() {
        Map<String, String> tokenAndTenant = openstackRestUtil.queryTokenAndTenant();

        // The openstack endpoint issues its token for the first row of users.csv, which gives
        // tenant t-epic and user epic rather than the configured default user.
        assertThat(tokenAndTenant).containsEntry("tenant", "t-epic");
        assertThat(epcRestService.getCurrentAuthor(tokenAndTenant.get("token")).getName()).isEqualTo("epic");
    }

    @Test
    void openstackBodyThatIsNoJsonObjectGivesNull() {
        OpenstackRestUtil util = new OpenstackRestUtil();
        // The mock server replaces the private restTemplate's request factory, so no network is
        // used; the plain-text body is what must produce null.
        MockRestServiceServer.bindTo((RestTemplate) ReflectionTestUtils.getField(util, "restTemplate")).build()
                .expect(anything()).andRespond(withSuccess("not json", MediaType.TEXT_PLAIN));
        // The URL is written in directly; the mock answers any request, so the host does not
        // matter.
        ReflectionTestUtils.setField(util, "tokenUrl", "http://localhost/openstack/token");

        assertThat(util.queryTokenAndTenant()).isNull();
    }

    @Test
    void keystoneTokensCarryWhatTheServiceIssued() {
        assertThat(accessTokenService.getTenantId("ann", "ann-secret", "demo")).isEqualTo("t-demo");
        // The expiry must parse as an ISO-8601 instant and lie in the future.
        assertThat(Instant.parse(accessTokenService.getExpires("ann", "ann-secret", "demo"))).isAfter(Instant.now());

        Map<String, String> tokenAndTenantId = accessTokenService.getTokenAndTenantId("ann", "ann-secret", "demo");
        // The map key differs by method: tenantId here, but tenant in the default-user and
        // openstack maps.
        assertThat(tokenAndTenantId).containsEntry("tenantId", "t-demo");
        assertThat(epcRestService.getCurrentAuthor(tokenAndTenantId.get("token")).getName()).isEqualTo("ann");

        Map<String, String> defaultUser = accessTokenService.getTokenAndTenantIdByDefaultUser();
        // The default user comes from the keystone.default.* properties set in ExampleContextTest,
        // which is why t-demo appears here.
        assertThat(defaultUser).containsEntry("tenant", "t-demo");
        assertThat(epcRestService.getCurrentAuthor(defaultUser.get("token")).getName()).isEqualTo("ann");
    }

    @Test
    void wrongPasswordIsARestClientException() {
        // A wrong password gets a 401 answer, which surfaces as a RestClientException rather than
        // a SysException.
        assertThatThrownBy(() -> accessTokenService.getToken("ann", "wrong", "demo")).isInstanceOf(RestClientException.class);
    }
}
