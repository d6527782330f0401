CREATE TABLE IF NOT EXISTS data_dict (
  id BIGSERIAL PRIMARY KEY,
  create_by VARCHAR(64),
  create_date TIMESTAMP,
  update_by VARCHAR(64),
  update_date TIMESTAMP,
  version INT,
  state VARCHAR(8),
  parent_id BIGINT,
  parent_ids VARCHAR(2000),
  parent_value VARCHAR(255),
  level VARCHAR(32),
  type VARCHAR(32),
  value VARCHAR(255)
);
