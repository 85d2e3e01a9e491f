/*
 * Runs AccessTokenMapper against the example context's database. One test walks a token through
 * insert, three kinds of update and delete; the other checks selective insert with a null column.
 * The token helper builds each row and leaves the tenant null when no id is given.
 */
package com.chinamobile.epic.example;

import static org.assertj.core.api.Assertions.assertThat;

import com.chinamobile.epic.base.service.AccessTokenMapper;
import com.chinamobile.epic.crab.model.AccessToken;
import com.chinamobile.epic.crab.model.Tenant;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class AccessTokenMapperTest extends ExampleContextTest {

    @Autowired
    AccessTokenMapper mapper;

    @Test
    void tokenIsStoredReadUpdatedAndDeleted() {
        assertThat(mapper.insert(token("tk-1", "2026-12-17T12:00:00Z", "t-demo"))).isEqualTo(1);
        assertThat(mapper.selectByPrimaryKey("tk-1").getTenant().getId()).isEqualTo("t-demo");

        // The selective update passes a null tenant, so only the expiry changes and the tenant
        // read back stays t-demo.
        mapper.updateByPrimaryKeySelective(token("tk-1", "2026-12-17T13:00:00Z", null));
        AccessToken read = mapper.selectByPrimaryKey("tk-1");
        assertThat(read.getExpires()).isEqualTo("2026-12-17T13:00:00Z");
        assertThat(read.getTenant().getId()).isEqualTo("t-demo");

        // The plain update does replace the tenant, as the next assertion checks.
        mapper.updateByPrimaryKey(token("tk-1", "2026-12-17T14:00:00Z", "t-epic"));
        assertThat(mapper.selectByPrimaryKey("tk-1").getTenant().getId()).isEqualTo("t-epic");
        mapper.updateByPrimaryKeyWithBLOBs(token("tk-1", "2026-12-17T15:00:00Z", "t-epic"));
        assertThat(mapper.selectByPrimaryKey("tk-1").getExpires()).isEqualTo("2026-12-17T15:00:00Z");

        assertThat(mapper.deleteByPrimaryKey("tk-1")).isEqualTo(1);
        // A deleted key selects as null instead of throwing.
        assertThat(mapper.selectByPrimaryKey("tk-1")).isNull();
    }

    @Test
    void insertSelectiveLeavesNullColumnsNull() {
        mapper.insertSelective(token("tk-2", null, "t-demo"));

        AccessToken read = mapper.selectByPrimaryKey("tk-2");
        assertThat(read.getExpires()).isNull();
        assertThat(read.getTenant().getId()).isEqualTo("t-demo");
    }

    private static AccessToken token(String id, String expires, String tenantId) {
        AccessToken token = new AccessToken();
        token.setId(id);
        token.setExpires(expires);
        // No tenant id means no Tenant object, which is what lets the selective calls skip that
        // column.
        if (tenantId != null) {
            token.setTenant(new Tenant());
            token.getTenant().setId(tenantId);
        }
        return token;
    }
}
