CREATE TABLE IF NOT EXISTS grid_layout_config (
  id BIGSERIAL PRIMARY KEY,
  create_by VARCHAR(64),
  create_date TIMESTAMP,
  update_by VARCHAR(64),
  update_date TIMESTAMP,
  version INT,
  state VARCHAR(8),
  page_code VARCHAR(128),
  user_id VARCHAR(64),
  layout TEXT
);
