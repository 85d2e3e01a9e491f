CREATE TABLE access_token (
  id VARCHAR(255) NOT NULL PRIMARY KEY,
  expires VARCHAR(64),
  tenant_id VARCHAR(255)
);
